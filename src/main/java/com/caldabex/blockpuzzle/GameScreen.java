/*
 * Runs one round of the block puzzle on a 10x10 board of cells in a 720x1280 world. Three
 * draggable pieces report touches through the block listener: a drag moves the shadow preview, and
 * a drop fills cells, scores, and clears full rows and columns. After all three pieces are placed,
 * a new set is dealt. Cell visibility is the board state that both line clearing and the pieces'
 * fit checks read. When no remaining piece fits anywhere, the best score is saved and the lose
 * layer is shown, while the pause layer leads back to the menu, to a replay or to an audio toggle.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.ArrayList;

public class GameScreen implements Screen, Block.IBlockListener, LoseLayer.ILoseLayerListener, PauseLayer.IPauseLayerListener {
    private BlockPuzzle game;
    private OrthographicCamera camera;
    private SpriteBatch spriteBatch;
    private Stage stage;
    private Group cellGroup;
    private Cell cells[][];
    private Block shadow;
    private Block block1, block2, block3;
    private final int GRID_SIZE = 10;

    private TextureAtlas atlas;
    private Image pauseImage;
    private BitmapFont bestFont;
    private BitmapFont scoreFont;
    private Label.LabelStyle addStyle;
    private LoseLayer loseLayer;
    private PauseLayer pauseLayer;

    private int m_best;
    private int m_score;
    /**
     * Points earned by the current drop, built up in Block_OnTouchUp and EatCells and reset to 0
     * once the score popup is shown.
     */
    private int m_add;
    private PKManager pkManager;
    private Texture gridTexture;
    /**
     * Sum, then average, of the dropped cells' positions, used to place the score popup.
     */
    private Vector2 m_pos;
    /**
     * Pieces of the current set still to be placed; it is 3 after each deal, and a new deal
     * happens when it reaches 0.
     */
    private int counter;

    public GameScreen(BlockPuzzle game) {
        this.game = game;
    }

    @Override
    public void show() {

        // Camera and viewport share a fixed 720x1280 world, so every position in this class is in
        // those units and StretchViewport scales them to the screen.
        camera=new OrthographicCamera(720,1280);
        camera.position.set(360,640,0);
        spriteBatch=new SpriteBatch();
        stage=new Stage(new StretchViewport(720,1280, camera));
        pkManager = game.getPkManager();
        atlas = pkManager.getAtlas( "Textures/Packer.atlas");
        m_best = game.getData(BlockPuzzle.KEY_SCORE);
        m_pos = new Vector2();
        m_pos.x =0;
        m_pos.y =0;
        createUI();
        createBlocks();
        bestFont = pkManager.getFont("Fonts/font_best.fnt");
        scoreFont = pkManager.getFont("Fonts/font_score.fnt");
        BitmapFont font = pkManager.getFont("Fonts/font_add.fnt");
        addStyle = new Label.LabelStyle(font, Color.WHITE);

        loseLayer = new LoseLayer(atlas, pkManager);
        stage.addActor(loseLayer);
        loseLayer.addLoseLayerListener(this);
        pauseLayer = new PauseLayer(atlas,pkManager);
        stage.addActor(pauseLayer);
        pauseLayer.addPauseLayerListener(this);
        pkManager.setMusicEnabled(pkManager.audioEnable);
        Gdx.input.setInputProcessor(stage);
        game.setAdVisible(true,true);

    }

    private void createBlocks()
    {
        cellGroup = new Group();
        cellGroup.setBounds(0, 0, 720, 1280);
        // The board group takes no touches, so neither it nor the shadow inside it can catch a
        // touch meant for a piece.
        cellGroup.setTouchable(Touchable.disabled);
        cells = new Cell[GRID_SIZE][GRID_SIZE];
        for (int j = 0; j < GRID_SIZE; j++)
            for (int i = 0; i <GRID_SIZE; i++) {
                cells[j][i] = new Cell(atlas.findRegion("Block1"));
                cellGroup.addActor(cells[j][i]);
                // The first index is the row and sets y, the second is the column and sets x, with
                // a 68-unit step; for example, cells[2][5] sits at (362, 496).
                cells[j][i].setPosition(22+i*68,360+j*68);
                // Hidden cells are empty; a cell is occupied only while visible.
                cells[j][i].setVisible(false);
            }
        stage.addActor(cellGroup);
        // The shadow lives in the board group so its drag position uses the cells' coordinates.
        shadow = new Block(atlas.findRegion("Block1"));
        cellGroup.addActor(shadow);

        block1 =new Block(atlas,1,6);
        stage.addActor(block1);
        block1.setSpawnPosition(-48, 40);
        block1.setBlockListener(this);
        block2 =new Block(atlas,1,7);
        stage.addActor(block2);
        block2.setSpawnPosition(192, 40);
        block2.setBlockListener(this);
        block3 =new Block(atlas,1,12);
        stage.addActor(block3);
        block3.setSpawnPosition(432, 40);
        block3.setBlockListener(this);

        spawnBlocks();

    }

    private void spawnBlocks() {

        counter=3;
        // Three distinct ids are drawn from 1 to 12 by removing each pick from the list before the
        // next draw; the third pick needs no removal.
        int blockCharacters[]= new int[]{1,2,3,4,5,6,7,8,9,10,11,12};
        ArrayList<Integer> ar=new ArrayList<Integer>();
        for(int i=0;i<blockCharacters.length;i++)
            ar.add(blockCharacters[i]);
        int id1 = ar.get(MathUtils.random(0, ar.size()-1));
        block1.newSpawn(atlas,id1);
        // indexOf is needed because remove with an int argument would treat the id as a position.
        ar.remove(ar.indexOf(id1));
        int id2 = ar.get(MathUtils.random(0, ar.size()-1));
        block2.newSpawn(atlas,id2);
        ar.remove(ar.indexOf(id2));
        int id3 = ar.get(MathUtils.random(0, ar.size()-1));
        block3.newSpawn(atlas,id3);
        // Checked right after dealing, so a set that fits nowhere ends the game at once.
        checkGameOver();
    }

    private void createUI() {
        pauseImage=new Image(atlas.findRegion("ButtonPause"));
        pauseImage.setPosition(592,1147);
        stage.addActor(pauseImage);
        pauseImage.addListener(new ClickListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
                event.getTarget().setColor(0.5f,0.5f,0.5f,1);
                pkManager.playSound("button.ogg");
                return super.touchDown(event,x,y,pointer,button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                event.getTarget().setColor(1,1,1,1);
                if(isOver(event.getListenerActor(),x,y))
                    pauseLayer.show();
                super.touchUp(event,x,y,pointer,button);
            }
        });

        Image cupImage=new Image(atlas.findRegion("Cup"));
        cupImage.setPosition(0, 1147);
        stage.addActor(cupImage);
        gridTexture = pkManager.getTexture("Textures/Grid.png");
    }

    @Override
    public void Block_OnTouchDown(Block block) {
        shadow.setShadow(block);
    }

    @Override
    public void Block_OnTouchUp(ArrayList<BPoint> points, Drawable texture, int id) {
        // An empty point list means the drop did not fit, so nothing is written to the board and
        // only the move sound plays.
        if (points.size() > 0) {
            // Each placed cell is worth 9 points, so a four-cell piece adds 36.
            m_add += points.size() * 9;
            m_score += m_add;
            for (int i = 0; i < points.size(); i++) {
                BPoint p = points.get(i);
                Cell newCell = cells[p.getI()][p.getJ()];
                newCell.setDrawable(texture);
                newCell.setVisible(true);
                newCell.setId(id);
                m_pos.x += newCell.getX();
                m_pos.y += newCell.getY();
            }
            // The average cell position, shifted by 32 in each axis, places the score popup over
            // the dropped piece.
            m_pos.x = m_pos.x / points.size() +32;
            m_pos.y = m_pos.y / points.size() + 32;

            counter--;
            pkManager.playSound("tip.ogg");

            // Lines are cleared before the deal or the game-over check, so freed cells count when
            // testing whether pieces fit.
            EatCells(checkEat());

            if (counter == 0) {
                spawnBlocks();
            } else
                checkGameOver();
        }
        else
            pkManager.playSound("move.ogg");
        shadow.setVisible(false);
    }

    @Override
    public void Block_OnTouchDragged(ArrayList<BPoint> points,float x, float y,float borderX,float borderY) {
        // An empty list means the piece is over no valid spot, so the preview is hidden.
        if(points.size()==0)
            shadow.setVisible(false);
        else
        {
            shadow.setPosition(x-borderX, y-borderY);
            shadow.setVisible(true);
        }
    }

    @Override
    public boolean Block_hasCell(int i, int j) {
        // A cell counts as filled exactly when it is visible; i is the row and j the column.
        return cells[i][j].isVisible();
    }

    private int checkEat() {
        // Counts full lines and is separate from the counter field.
        int counter=0;
        for (int j=0 ; j<GRID_SIZE;j++)
        {
            boolean full=true;
            for (int i=0;i<GRID_SIZE;i++)
            {
                full&=cells[j][i].isVisible();
                if(!full)
                    break;
            }
            if(full)
            {
                for (int i=0;i<GRID_SIZE;i++)
                    cells[j][i].canEat=true;
                counter++;
            }
        }

        // The second pass scans columns with the indices swapped; a cell in both a full row and a
        // full column is flagged once but counts toward both lines.
        for (int j=0 ; j<GRID_SIZE;j++)
        {
            boolean full=true;
            for (int i=0;i<GRID_SIZE;i++)
            {
                full&=cells[i][j].isVisible();
                if(!full)
                    break;
            }
            if(full)
            {
                for (int i=0;i<GRID_SIZE;i++)
                    cells[i][j].canEat=true;
                counter++;
            }
        }
        return counter;
    }

    private void EatCells(int size)
    {
        // Flagged cells are hidden before their animation starts, and each flag is cleared so the
        // next check starts fresh.
        for (int i=0;i<GRID_SIZE;i++)
            for (int j=0 ; j<GRID_SIZE;j++)
            {
                if(cells[i][j].canEat) {
                    cells[i][j].canEat = false;
                    cells[i][j].setVisible(false);
                    cells[i][j].eatAnimation();
                }
            }
        if(size>0) {
            pkManager.playSound("eat.mp3");
            // The clear bonus grows with the square of the lines cleared: one line adds 100, two
            // add 400 and three add 900.
            m_add += 100 * size * size;
            m_score += m_add;

        }
        // A popup is added after every drop and shows only the placement points when no line was
        // cleared.
        ScorePlus plusAdd=new ScorePlus(m_add,m_pos.x,m_pos.y,addStyle);
        stage.addActor(plusAdd);
        m_add=0;
        // m_pos must return to 0 because Block_OnTouchUp sums cell positions into it.
        m_pos.x =0;
        m_pos.y =0;

    }

    private void checkGameOver() {
        // The game is over when no visible block fits anywhere on the grid
        boolean canPlace = false;
        for (int j = 0; j < GRID_SIZE; j++) {
            for (int i = 0; i < GRID_SIZE; i++) {
                // Only visible pieces are tested, and the scan stops at the first cell where any
                // of them fits.
                if ((block1.isVisible() && block1.checkAddToMatrix(j, i)) || (block2.isVisible() && block2.checkAddToMatrix(j, i)) || (block3.isVisible() && block3.checkAddToMatrix(j, i))) {
                    canPlace = true;
                    break;
                }
            }
            if (canPlace)
                break;
        }

        if(!canPlace)
        {
            block1.gameOverAnimation();
            block2.gameOverAnimation();
            block3.gameOverAnimation();
            pauseImage.setTouchable(Touchable.disabled);
            // The best score is saved and flushed only when the new score beats it; a tie keeps
            // the old best and shows no new-record badge.
            boolean isNew=false;
            if(m_score>m_best)
                isNew=true;
            int best = m_best;
            if(isNew)
            {
                best=m_score;

                game.saveData(BlockPuzzle.KEY_SCORE,best);
                game.flushData();
            }
            pkManager.stopMusic();
            pkManager.playSound("fail.ogg");
            loseLayer.show(1.6f,m_score,best,isNew);
        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl20.glClearColor(1,1,1, 1);
        spriteBatch.begin();
        // The grid texture fills the 676x676 square whose lower-left corner is the first cell's
        // position.
        spriteBatch.draw(gridTexture,22,360,676,676);
        // The fonts are drawn before stage.draw, so stage actors such as the lose and pause layers
        // cover them.
        bestFont.draw(spriteBatch,m_best+"",120,1282);
        scoreFont.draw(spriteBatch,m_score+"",20,1200);
        spriteBatch.end();
        stage.act(delta);
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        camera.update();
        // The batch takes the camera's projection so its drawing uses the same world units as the
        // stage.
        spriteBatch.setProjectionMatrix(camera.combined);
        stage.getViewport().update(width, height);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }
    @Override
    public void resume() {

    }
    @Override
    public void dispose() {
        if(spriteBatch!=null)
            spriteBatch.dispose();
        if(stage!=null)
            stage.dispose();
    }

    @Override
    public void LoseLayer_PlayAgain() {
        game.setAdVisible(false,true);
    }

    @Override
    public void PauseLayer_BackToMenu() {
        game.showMainMenu();
    }

    @Override
    public void PauseLayer_Replay() {
        // Replay builds a fresh GameScreen; this one is disposed when the posted swap runs.
        game.showGameScreen();
    }

    @Override
    public void PauseLayer_ChangeAudio(boolean enable) {
        pkManager.setMusicEnabled(enable);
        // Stores 0 when audio is on and 1 when it is off, so the default of 0 seeded in
        // BlockPuzzle.create means on.
        game.saveData(BlockPuzzle.KEY_AUDIO,enable?0:1);
        game.flushData();
    }
}
