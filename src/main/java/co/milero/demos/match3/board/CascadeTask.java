/*
 * One step of the cascade that follows a move. If the grid has matches, they are animated.
 * Otherwise, when updateHint returns false, a color action, a refill and a retry are queued in
 * that order. With no matches the board is unlocked either way.
 */
package co.milero.demos.match3.board;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import java.util.List;

class CascadeTask implements Runnable {
    final GameBoard board;

    CascadeTask(GameBoard board) {
        this.board = board;
    }

    @Override
    public void run() {
        List matches = board.grid.findMatches();
        if (matches != null && matches.size() > 0) {
            board.animateMatches(matches);
        }
        else {
            if (!board.updateHint()) {
                board.addAction(Actions.sequence(
                        board.createColorAction(false),
                        Actions.run(new RefillTask(this)),
                        Actions.run(new RetryTask(this))
                ));
            }
            board.locked = false;
        }
    }
}
