/*
 * Builds a pause overlay: a half-transparent white backdrop over a 720x1280 area, plus a panel of
 * images that pops in by scaling. Each button carries an Integer tag and shares one click
 * listener, which sends releases to buttonClicked. buttonClicked either resumes by hiding the
 * panel, toggles the stored audio flag, or forwards replay and menu requests to an optional
 * listener. The layer starts hidden with the panel at scale zero, so show() must be called to
 * reveal it.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class PauseLayer extends Group {
    private Group actors;
    private PKManager pkManager;
    private TextureAtlas atlas;
    private Image audioImage, bgImage;

    public interface IPauseLayerListener {
        void PauseLayer_Replay();

        void PauseLayer_BackToMenu();

        void PauseLayer_ChangeAudio(boolean audioEnable);
    }

    /**
     * Holds at most one listener, because addPauseLayerListener replaces any earlier one; every
     * callback is skipped while it is null.
     */
    private IPauseLayerListener pauseLayerListener;

    public void addPauseLayerListener(IPauseLayerListener pauseLayerListener) {
        this.pauseLayerListener = pauseLayerListener;
    }

    public PauseLayer(TextureAtlas atlas, PKManager pkManager) {
        this.atlas = atlas;
        this.pkManager = pkManager;
        setBounds(0, 0, 720, 1280);
        actors = new Group();
        actors.setBounds(0, 0, 720, 1280);
        bgImage = new Image(atlas.findRegion("White"));
        // Overhangs the 720x1280 layer by 20 units on each side, so the tinted backdrop covers the
        // whole area.
        bgImage.setBounds(-20, -20, 760, 1320);
        addActor(bgImage);
        bgImage.setColor(1, 1, 1, 0.5f);
        addActor(actors);
        createUI(atlas);
        // Scaling about the centre makes the panel grow out of, and shrink into, the middle of the
        // screen; scale 0 keeps it collapsed until show().
        actors.setOrigin(Align.center);
        actors.setScale(0);
        setVisible(false);
    }

    public void show() {
        bgImage.setVisible(true);
        setVisible(true);
        // Grows the panel from its current scale to 1 over 0.3 seconds; the layer is already
        // visible, so the backdrop appears at once.
        actors.addAction(Actions.scaleTo(1, 1, 0.3f, Interpolation.exp5Out));
    }

    private void hide() {
        // Clearing first stops an unfinished show animation so it cannot fight the shrink.
        actors.clearActions();
        actors.addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.2f, Interpolation.sine),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        setVisible(false);
                        return true;
                    }
                }));
    }

    private void createUI(TextureAtlas atlas) {
        Image board = new Image(atlas.findRegion("Board"));
        board.setPosition(65, 300);
        actors.addActor(board);

        Image title = new Image(atlas.findRegion("TitlePause"));
        title.setPosition(206, 900);
        actors.addActor(title);

        Image buttonPlay = new Image(atlas.findRegion("ButtonPlay"));
        buttonPlay.setPosition(179, 600);
        buttonPlay.setOrigin(Align.center);
        actors.addActor(buttonPlay);
        // The tags 1 to 4 select the branch in buttonClicked: resume, audio, replay, home.
        buttonPlay.setUserObject(1);
        buttonPlay.addListener(clickListener);

        // The starting icon mirrors the shared audio flag at construction; case 2 of buttonClicked
        // keeps it in step afterwards.
        audioImage = new Image(atlas.findRegion(pkManager.audioEnable ? "AudioOn" : "AudioOff"));
        audioImage.setPosition(168, 340);
        actors.addActor(audioImage);
        audioImage.setUserObject(2);
        audioImage.addListener(clickListener);

        Image replayImage = new Image(atlas.findRegion("ButtonReplay"));
        replayImage.setPosition(306, 340);
        actors.addActor(replayImage);
        replayImage.setUserObject(3);
        replayImage.addListener(clickListener);

        Image homeImage = new Image(atlas.findRegion("ButtonHome"));
        homeImage.setPosition(444, 340);
        actors.addActor(homeImage);
        homeImage.setUserObject(4);
        homeImage.addListener(clickListener);
    }

    private void buttonClicked(int tag) {
        switch (tag) {
            case 1:
                hide();
                break;
            case 2:
                // The flag is flipped before the icon and the callback read it, so both see the
                // new value.
                pkManager.audioEnable = !pkManager.audioEnable;
                audioImage.setDrawable(new TextureRegionDrawable(atlas.findRegion(pkManager.audioEnable ? "AudioOn" : "AudioOff")));
                if (pauseLayerListener != null)
                    pauseLayerListener.PauseLayer_ChangeAudio(pkManager.audioEnable);
                break;
            case 3:
                if (pauseLayerListener != null)
                    pauseLayerListener.PauseLayer_Replay();
                break;
            case 4:
                if (pauseLayerListener != null)
                    pauseLayerListener.PauseLayer_BackToMenu();
                break;
        }
    }

    private ClickListener clickListener = new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            // Only the first pointer drives the press tint and sound; returning true still claims
            // other pointers' touches, so their touchUp reaches this listener and is ignored there
            // too.
            if (pointer > 0)
                return true;
            // Greys the pressed button; touchUp restores full white whether or not the release
            // counts as a click.
            event.getTarget().setColor(0.5f, 0.5f, 0.5f, 1f);
            pkManager.playSound("button.ogg");
            return super.touchDown(event, x, y, pointer, button);
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            if (pointer > 0)
                return;
            event.getTarget().setColor(1, 1, 1, 1);
            // Every actor using this listener holds an Integer tag, so the unboxing cast holds.
            // A release off the button cancels it.
            if (isOver(event.getListenerActor(), x, y))
                buttonClicked((int) event.getTarget().getUserObject());
            super.touchUp(event, x, y, pointer, button);
        }
    };
}
