package co.milero.demos.match3.board;

import com.badlogic.gdx.graphics.g2d.ae;
import com.badlogic.gdx.graphics.g2d.v;

/**
 * STUB block that the board can neither move nor break.
 */
public class PulsingTile extends Block {

    public PulsingTile(ae texture, int col, int row) {
        super(BlockType.STUB, col, row);
        a(new com.badlogic.gdx.f.a.c.f(new v(texture)));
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
     * Each call queues a new sequence that starts again from 0, 0, 0, so pulses do not stack on
     * the previous state.
     */
    public void pulse() {
        b(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.0f, 0.0f, 0.0f),
                com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.c(1.2f, 1.2f, 0.25f),
                        com.badlogic.gdx.f.a.a.a.a(0.5f, 0.25f)),
                com.badlogic.gdx.f.a.a.a.a()));
    }
}
