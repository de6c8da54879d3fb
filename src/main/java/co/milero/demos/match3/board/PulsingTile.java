/*
 * A fixed, unbreakable STUB tile drawn from a single texture, whose pulse plays once and then
 * takes the tile off the stage.
 */
package co.milero.demos.match3.board;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PulsingTile extends Block {

    public PulsingTile(TextureRegion texture, int row, int col) {
        super(BlockType.STUB, row, col);
        setDrawable(new TextureRegionDrawable(new Sprite(texture)));
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isBreakable() {
        return false;
    }

    public void pulse() {
        // The tile snaps to zero scale, then grows to 1.2 while fading to half alpha over 0.25
        // seconds, then removes itself from its parent.
        addAction(Actions.sequence(Actions.scaleTo(0.0f, 0.0f, 0.0f),
                Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.25f),
                        Actions.alpha(0.5f, 0.25f)),
                Actions.removeActor()));
    }
}
