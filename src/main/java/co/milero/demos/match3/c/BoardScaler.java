package co.milero.demos.match3.c;

import com.badlogic.gdx.f.a.b_2;

/**
 * Resizes a board by a factor; its tiles follow through its size change.
 */
public class BoardScaler {
    public static void scale(b_2 board, float scale) {
        board.c(board.x() * scale, board.y() * scale);
    }
}
