/*
 * Timer task that, when it fires, highlights the board's current hint match if one is set.
 */
package co.milero.demos.match3.board;

import com.badlogic.gdx.utils.Timer;

class HintTask extends Timer.Task {
    final GameBoard board;

    HintTask(GameBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        if (board.hintMatch != null) {
            board.setGroupHighlight(board.hintMatch, true);
        }
    }

}
