package co.milero.demos.match3.board;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.g2d.ae;

/**
 * Fills progress bar
 */
public class ProgressFill extends b_2 {
    private ae texture;

    public ProgressFill(ae texture) {
        this.texture = texture;
    }

    /**
     * Maps progress bar value to texture region and draws it
     */
    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        super.a(batch, parentAlpha);
        // The region is cut to (int) x(), which LoadingScreen sets to the background's x() times
        // progress. Fractions are truncated.
        texture.a((int)x());
        batch.a(
                texture, v(), w(),
                0, 0, texture.r(), texture.s(),
                C(), D(), 0
        );
    }
}
