/*
 * Runs after a swap animation. In the forward case it calls swapTiles with false when the two gems
 * share a type or the grid has no matches; otherwise it animates the matches. The backward run
 * only unlocks the board.
 */
package co.milero.demos.match3.board;

import java.util.List;

class SwapTask implements Runnable {
    final GameBoard board;
    final boolean forward;
    final Gem first, second;

    SwapTask(GameBoard board, boolean forward, Gem g1, Gem g2) {
        this.board = board;
        this.forward = forward;
        first = g1;
        second = g2;
    }

    @Override
    public void run() {
        if (forward) {
            if (first.getGemType() == second.getGemType()) {
                board.swapTiles(first, second, false);
            } else {
                List matches = board.grid.findMatches();
                if (matches == null || matches.size() == 0) {
                    board.swapTiles(first, second, false);
                } else {
                    board.animateMatches(matches);
                }
            }
        } else {
            board.locked = false;
        }
    }

}
