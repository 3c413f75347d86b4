/*
 * Shows a floating "+score" label kept inside the 720-unit width, which rises 200 units a second
 * while fading at 0.8 alpha a second and removes itself after 1.25 seconds.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ScorePlus extends Label {
    private float alpha;

    public ScorePlus(int score, float x, float y, LabelStyle labelStyle) {
        super("+" + score, labelStyle);
        setTouchable(Touchable.disabled);
        setOrigin(Align.center);
        // Example: a width of 100 at x 650 gives 750 > 720, so x becomes 600.
        if (getWidth() + x > 720) {
            setPosition(720 - getWidth() - 20, y);
        } else if (x - getWidth() / 2 < 0) {
            setPosition(20, y);
        } else {
            setPosition(x - getWidth() / 2, y);
        }
        alpha = 1f;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        setY(getY() + 200 * delta);
        alpha -= 0.8f * delta;
        alpha = alpha <= 0 ? 0 : alpha;
        setColor(1, 1, 1, alpha);
        if (alpha <= 0)
            remove();
    }
}
