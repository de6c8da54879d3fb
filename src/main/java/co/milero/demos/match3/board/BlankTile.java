/*
 * A board hole: a STUB block that is marked from construction, cannot be moved and reports itself
 * breakable.
 */
package co.milero.demos.match3.board;

/**
 * 'Blank' means hole in a board.
 */
public class BlankTile extends Block {

    public BlankTile(int row, int col) {
        super(BlockType.STUB, row, col);
        setMarked(true);
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isBreakable() {
        return true;
    }

}
