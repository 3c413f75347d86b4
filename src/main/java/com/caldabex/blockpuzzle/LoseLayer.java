/*
 * Game-over panel made of a translucent white backdrop and a group holding the board, title, score
 * and best labels, a play button and a blinking new-record badge. It is built hidden, with the
 * group scaled to 0. show waits the given delay, then makes the layer visible, fills in the labels
 * and badge, and scales the group up. The play button reports through the single registered
 * listener, and the shared click listener ignores every pointer but the first.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class LoseLayer extends Group {
    private TextureAtlas atlas;
    private PKManager pkManager;
    private ILoseLayerListener loseLayerListener;
    public interface ILoseLayerListener
    {
        void LoseLayer_PlayAgain();
    }
    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void addLoseLayerListener(ILoseLayerListener listener)
    {
        loseLayerListener=listener;
    }
    private ClickListener clickListener =new ClickListener(){
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
                // Touches from a second finger are claimed and then ignored, so they neither tint
                // the button nor fire the callback.
                if(pointer>0)
                    return true;
                event.getTarget().setColor(0.5f,0.5f,0.5f,1);
                pkManager.playSound("button.ogg");
                return super.touchDown(event,x,y,pointer,button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if(pointer>0)
                    return;
                event.getTarget().setColor(1,1,1,1);
                // No listener may be registered, so the callback is optional. A release off the
                // button cancels it.
                if(loseLayerListener!=null && isOver(event.getListenerActor(),x,y))
                    loseLayerListener.LoseLayer_PlayAgain();
                super.touchUp(event,x,y,pointer,button);
            }
    };
    /**
     * Holds everything except the backdrop, so only the panel scales in while the backdrop appears
     * at full size.
     */
    private Group actors;
    private Label bestLabel;
    private Label scoreLabel;
    private Image newImage;
    public LoseLayer(TextureAtlas atlas,PKManager pkManager )
    {
        this.atlas=atlas;
        this.pkManager=pkManager;
        setBounds(0,0,720,1280);
           actors=new Group();
        actors.setBounds(0, 0, 720, 1280);
        Image whiteBg=new Image(atlas.findRegion("White"));
        // The backdrop overlaps the 720x1280 layer by 20 units on every side.
        whiteBg.setBounds(-20,-20,760,1320);
        addActor(whiteBg);
        whiteBg.setColor(1,1,1,0.5f);
        addActor(actors);
        createUI(atlas,pkManager.getFont("Fonts/font_over.fnt"));
        actors.setOrigin(Align.center);
        // Scale 0 keeps the panel collapsed until show animates it to full size.
        actors.setScale(0,0);
        setVisible(false);
    }
    public void show(float delay,final int score,final int best,final boolean isNew){
        // The delay runs first, then a one-shot action sets visibility and text just before the
        // 0.3-second scale-up, so the values appear together with the panel; GameScreen passes a
        // 1.6-second delay.
        actors.addAction(sequence(delay(delay),new Action() {
            @Override
            public boolean act(float delta) {
                setVisible(true);
                newImage.setVisible(isNew);
                scoreLabel.setText(score+"");
                bestLabel.setText(best+"");
                return true;
            }
        }
                        ,scaleTo(1,1,0.3f, Interpolation.exp5Out)));
    }
    private void createUI(TextureAtlas atlas,BitmapFont font)
    {
        Image   boardImage =new Image(atlas.findRegion("Board"));
        boardImage.setPosition(65,300);
        actors.addActor(boardImage);
        Image   title=new Image(atlas.findRegion("TitleLose"));
        title.setPosition(89,900  );
        actors.addActor(title);
        Image   frame=new Image(atlas.findRegion("Frame"));
        frame.setPosition(148,550);
        actors.addActor(frame);

        Label.LabelStyle labelStyle=new Label.LabelStyle(font, Color.WHITE);
        scoreLabel =new  Label("0",labelStyle);
        scoreLabel.setAlignment(Align.center);
        // Position comes from the width of the initial "0" text, and centered alignment keeps
        // wider scores centered on x 360.
        scoreLabel.setPosition(360-scoreLabel.getWidth()/2,740);
        actors.addActor(scoreLabel);
        bestLabel =new  Label("0",labelStyle);
        bestLabel.setAlignment(Align.center);
        bestLabel.setPosition(360-bestLabel.getWidth()/2,572);
        actors.addActor(bestLabel);

        Image   playImage=new Image(atlas.findRegion("ButtonPlay"));
        playImage.setPosition(179,330);
        actors.addActor(playImage);
        playImage.addListener(clickListener);
        newImage =new Image(atlas.findRegion("NewIcon"));
        newImage.setPosition(490,654);
        actors.addActor(newImage);
        // The badge blinks forever, switching between scale 0 and 1 every 0.2 seconds; show only
        // decides whether it is visible.
        newImage.addAction(forever(sequence(scaleTo(0,0,0),delay(0.2f),scaleTo(1,1,0),delay(0.2f))));

    }
}
