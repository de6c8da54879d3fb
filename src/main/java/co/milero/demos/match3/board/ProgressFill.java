package co.milero.demos.match3.board;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Fills progress bar
 */
public class ProgressFill extends Actor {
    private TextureRegion texture;

    public ProgressFill(TextureRegion texture) {
        this.texture = texture;
    }

    /**
     * Maps progress bar value to texture region and draws it
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The region is cut to (int) getWidth(), which LoadingScreen sets to the background's getWidth() times
        // progress. Fractions are truncated.
        texture.setRegionWidth((int)getWidth());
        batch.draw(
                texture, getX(), getY(),
                0, 0, texture.getRegionWidth(), texture.getRegionHeight(),
                getScaleX(), getScaleY(), 0
        );
    }
}
