/*
 * A fixed, unbreakable skull block that shows one of four atlas frames. Each highlight call moves
 * it one frame forward. A highlight that arrives on the last frame marks the tile instead.
 */
package co.milero.demos.match3.board;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Tile that steps through its skull frames on each hit and gets marked
 * after the last frame.
 */
public class SkullTile extends Block {
    private TextureRegion frame0;
    private TextureRegion frame1;
    private TextureRegion frame2;
    private TextureRegion frame3;
    /**
     * Current frame, from 0 to 3; starts at 0 and only grows through highlight.
     */
    private int frameIndex = 0;

    public SkullTile(TextureAtlas atlas, int row, int col) {
        super(BlockType.SKULL, row, col);
        // Without an atlas, no frames or drawable are set, and the tile keeps the default
        // touchable state.
        if (atlas != null) {
            loadFrames(atlas);
            showFrame(frameIndex);
            setTouchable(Touchable.disabled);
        }
    }

    private void loadFrames(TextureAtlas atlas) {
        frame0 = atlas.findRegion("skull-0");
        frame1 = atlas.findRegion("skull-1");
        frame2 = atlas.findRegion("skull-2");
        frame3 = atlas.findRegion("skull-3");
    }

    /**
     * Any index is stored, but only 0 to 3 change the drawable.
     */
    private void showFrame(int index) {
        frameIndex = index;
        if (index == 0) {
            setDrawable(new TextureRegionDrawable(new Sprite(frame0)));
        }
        else
        if (index == 1) {
            setDrawable(new TextureRegionDrawable(new Sprite(frame1)));
        }
        else
        if (index == 2) {
            setDrawable(new TextureRegionDrawable(new Sprite(frame2)));
        }
        else
        if (index == 3) {
            setDrawable(new TextureRegionDrawable(new Sprite(frame3)));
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

    /**
     * Three hits move the frames from 0 to 1, 2 and 3. The fourth hit finds frame 3 and marks the
     * tile, and later calls only mark it again.
     */
    @Override
    public void highlight() {
        if (frameIndex == 3) {
            setMarked(true);
        }
        else {
            frameIndex++;
            showFrame(frameIndex);
        }
    }
}
