package com.caldabex.blockpuzzle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;

/**
 * One of the twelve shapes, laid out centred in a frame of 5x5 board cells. A waiting block sits
 * at half size at its spawn spot; dragging lifts it to board size and reports the cells under it.
 */
public class Block extends Group {
    public interface IBlockListener {
        void Block_OnTouchDown(Block block);

        void Block_OnTouchDragged(ArrayList<BPoint> points, float x, float y, float borderX, float borderY);

        void Block_OnTouchUp(ArrayList<BPoint> points, Drawable texture, int id);

        boolean Block_hasCell(int i, int j);
    }

    // Board geometry as GameScreen lays out its cells: cell [row][col] sits at (22+col*68, 360+row*68).
    private static final int CELL = 68;
    private static final int BOARD_X = 22;
    private static final int BOARD_Y = 360;
    private static final int GRID_SIZE = 10;
    private static final int FRAME = 5;
    private static final float SPAWN_SCALE = 0.5f;

    // Cells of shapes 1 to 12 as {row, col} from the bottom-left one.
    private static final int[][][] SHAPES = {
            {{0, 0}},
            {{0, 0}, {0, 1}},
            {{0, 0}, {1, 0}},
            {{0, 0}, {0, 1}, {0, 2}},
            {{0, 0}, {1, 0}, {2, 0}},
            {{0, 0}, {0, 1}, {0, 2}, {0, 3}},
            {{0, 0}, {1, 0}, {2, 0}, {3, 0}},
            {{0, 0}, {0, 1}, {0, 2}, {0, 3}, {0, 4}},
            {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}},
            {{0, 0}, {0, 1}, {1, 0}, {1, 1}},
            {{0, 0}, {0, 1}, {0, 2}, {1, 0}, {1, 1}, {1, 2}, {2, 0}, {2, 1}, {2, 2}},
            {{0, 0}, {0, 1}, {1, 0}},
    };

    private TextureRegion region;
    private int id;
    private float borderX, borderY;
    private float spawnX, spawnY;
    private float touchX, touchY;
    private int row, col;
    private IBlockListener blockListener;

    /**
     * The shadow: it takes a shape through setShadow and stays half transparent.
     */
    public Block(TextureRegion region) {
        this.region = region;
        setSize(FRAME * CELL, FRAME * CELL);
        setOrigin(Align.center);
        getColor().a = 0.5f;
        setVisible(false);
    }

    public Block(TextureAtlas atlas, int color, int id) {
        this(atlas.findRegion("Block" + color));
        getColor().a = 1;
        setVisible(true);
        setShape(id);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer > 0)
                    return false;
                clearActions();
                setScale(1);
                touchX = event.getStageX() - getX();
                touchY = event.getStageY() - getY();
                blockListener.Block_OnTouchDown(Block.this);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                ArrayList<BPoint> points = follow(event);
                blockListener.Block_OnTouchDragged(points, BOARD_X + col * CELL, BOARD_Y + row * CELL, borderX, borderY);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ArrayList<BPoint> points = follow(event);
                // Hidden before the listener hears of it, so its game-over check skips this block
                // and a new set may make it visible again.
                if (points.size() > 0)
                    setVisible(false);
                else
                    addAction(Actions.parallel(Actions.moveTo(spawnX, spawnY, 0.2f),
                            Actions.scaleTo(SPAWN_SCALE, SPAWN_SCALE, 0.2f)));
                blockListener.Block_OnTouchUp(points, new TextureRegionDrawable(region), id);
            }
        });
    }

    /**
     * Moves with the finger and returns the cells under the shape, or none where it doesn't fit.
     */
    private ArrayList<BPoint> follow(InputEvent event) {
        setPosition(event.getStageX() - touchX, event.getStageY() - touchY);
        col = Math.round((getX() + borderX - BOARD_X) / CELL);
        row = Math.round((getY() + borderY - BOARD_Y) / CELL);
        ArrayList<BPoint> points = new ArrayList<BPoint>();
        if (checkAddToMatrix(row, col))
            for (int[] cell : SHAPES[id - 1])
                points.add(new BPoint(row + cell[0], col + cell[1]));
        return points;
    }

    private void setShape(int id) {
        this.id = id;
        clearChildren();
        int rows = 0, cols = 0;
        for (int[] cell : SHAPES[id - 1]) {
            rows = Math.max(rows, cell[0] + 1);
            cols = Math.max(cols, cell[1] + 1);
        }
        borderX = (FRAME - cols) * CELL / 2f;
        borderY = (FRAME - rows) * CELL / 2f;
        for (int[] cell : SHAPES[id - 1]) {
            Image image = new Image(region);
            image.setPosition(borderX + cell[1] * CELL, borderY + cell[0] * CELL);
            addActor(image);
        }
    }

    public void setSpawnPosition(float x, float y) {
        spawnX = x;
        spawnY = y;
    }

    public void setBlockListener(IBlockListener blockListener) {
        this.blockListener = blockListener;
    }

    public void newSpawn(TextureAtlas atlas, int id) {
        region = atlas.findRegion("Block" + id);
        setShape(id);
        clearActions();
        getColor().a = 1;
        setScale(SPAWN_SCALE);
        setPosition(spawnX, spawnY);
        setVisible(true);
    }

    public void setShadow(Block block) {
        setShape(block.id);
    }

    /**
     * True where the shape fits with its bottom-left cell at [row][col]: inside the board and on
     * free cells only.
     */
    public boolean checkAddToMatrix(int row, int col) {
        for (int[] cell : SHAPES[id - 1]) {
            int i = row + cell[0];
            int j = col + cell[1];
            if (i < 0 || j < 0 || i >= GRID_SIZE || j >= GRID_SIZE || blockListener.Block_hasCell(i, j))
                return false;
        }
        return true;
    }

    public void gameOverAnimation() {
        addAction(Actions.alpha(0.3f, 0.5f));
    }
}
