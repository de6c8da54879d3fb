/*
 * Refill step of the cascade: drops the board's tiles, then calls grid.fill(0, true).
 */
package co.milero.demos.match3.board;

class RefillTask implements Runnable {
    final CascadeTask owner;

    RefillTask(CascadeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.board.dropTiles();
        owner.board.grid.fill(0, true);
    }
}
