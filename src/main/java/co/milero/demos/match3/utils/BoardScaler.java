/*
 * Multiplies the actor's width and height by the factor and leaves its position alone: 450 x 450
 * at 0.5 becomes 225 x 225.
 */
package co.milero.demos.match3.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Resizes a board by a factor; its tiles follow through its size change.
 */
public class BoardScaler {
    public static void scale(Actor board, float scale) {
        board.setSize(board.getWidth() * scale, board.getHeight() * scale);
    }
}
