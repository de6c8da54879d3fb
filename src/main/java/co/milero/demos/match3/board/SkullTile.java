package co.milero.demos.match3.board;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.v;
import com.badlogic.gdx.graphics.g2d.x;

/**
 * Tile that steps through its skull frames on each hit and gets marked
 * after the last frame.
 */
public class SkullTile extends Block {
    private ae frame0;
    private ae frame1;
    private ae frame2;
    private ae frame3;
    private int frameIndex = 0;

    public SkullTile(x atlas, int col, int row) {
        super(BlockType.SKULL, col, row);
        // Without an atlas no frame is shown, but frameIndex still counts hits.
        if (atlas != null) {
            loadFrames(atlas);
            showFrame(frameIndex);
            a(com.badlogic.gdx.f.a.j.disabled);
        }
    }

    private void loadFrames(x atlas) {
        frame0 = atlas.a("skull-0");
        frame1 = atlas.a("skull-1");
        frame2 = atlas.a("skull-2");
        frame3 = atlas.a("skull-3");
    }

    /**
     * An index outside 0..3 updates frameIndex but keeps the current image.
     */
    private void showFrame(int index) {
        frameIndex = index;
        if (index == 0) {
            a(new com.badlogic.gdx.f.a.c.f(new v(frame0)));
        }
        else
        if (index == 1) {
            a(new com.badlogic.gdx.f.a.c.f(new v(frame1)));
        }
        else
        if (index == 2) {
            a(new com.badlogic.gdx.f.a.c.f(new v(frame2)));
        }
        else
        if (index == 3) {
            a(new com.badlogic.gdx.f.a.c.f(new v(frame3)));
        }
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isBreakable() {
        return false;
    }

    @Override
    public void highlight() {
        // Each hit advances one frame. After three hits the tile shows skull-3, and the fourth hit
        // marks it. Later hits only mark it again.
        if (frameIndex == 3) {
            setMarked(true);
        }
        else {
            frameIndex++;
            showFrame(frameIndex);
        }
    }
}
