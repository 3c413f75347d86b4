/*
 * Board cell image that records whether it lies in a full line due to be cleared and the id of the
 * piece that filled it, and plays a shrinking, spinning copy of itself when cleared.
 */
package com.caldabex.blockpuzzle;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class Cell extends Image {
    public boolean canEat=false;
    private int id;
    public Cell(TextureRegion textureRegion) {
        super(textureRegion);
    }

    public void eatAnimation()
    {
        // A separate copy is animated because the caller hides the cell itself; the cell must
        // already have a parent for the copy to join.
        final Image eatImage=new Image(getDrawable());
        eatImage.setTouchable(Touchable.disabled);
        eatImage.setPosition(getX(),getY());
        eatImage.setOrigin(Align.center);
        getParent().addActor(eatImage);
        eatImage.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(0, 0,0.5f),Actions.rotateBy(720,0.5f)),new Action() {
            @Override
            public boolean act(float delta) {
                eatImage.remove();
                return true;
            }
        }));
    }

    public void setId(int id) {
        this.id = id;
    }
    public int getId()
    {
        return id;
    }
}
