/*
 * Last cascade step, run after the refill: adds the board's color action created with true.
 */
package co.milero.demos.match3.board;

class RetryTask implements Runnable {
    final CascadeTask owner;

    RetryTask(CascadeTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.board.addAction(owner.board.createColorAction(true));
    }
}
