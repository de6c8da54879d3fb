/*
 * Holds the board's blocks in a row-major array and answers two rule questions about it: which
 * lines of three or more same-type gems exist now, and which single neighbour swap would make one.
 * Both searches walk the cells in row order and measure lines with one stepping helper, countLine.
 * That helper stops at the board's edge, at an empty or non-gem cell, or at a gem of another type.
 * The hint search really swaps blocks in the array and then swaps them back, so the grid is
 * unchanged once it returns. setBlocks must be called before anything else.
 */
package co.milero.demos.match3.models;

import co.milero.demos.match3.board.Block;
import co.milero.demos.match3.board.BlockType;
import co.milero.demos.match3.board.Gem;

import java.util.ArrayList;
import java.util.List;

/**
 * The board's cells, row 0 at the top. Each block sits at its own row and column.
 */
public class Grid {
    /**
     * Indexed as [row][col]. fill needs every cell to hold a block, and getCols reads row 0, so an
     * array with no rows fails there.
     */
    private Block[][] blocks;

    public void setBlocks(Block[][] blocks) {
        this.blocks = blocks;
    }

    public int getRows() {
        return blocks.length;
    }

    public int getCols() {
        return blocks[0].length;
    }

    public Block get(int row, int col) {
        return blocks[row][col];
    }

    /**
     * Places the block by the row and column it carries and replaces whatever was there; the cell
     * the block came from still keeps its reference.
     */
    public void put(Block block) {
        blocks[block.getRow()][block.getCol()] = block;
    }

    /**
     * Where the block's cell lies on the board, laid out as GameBoard does: cells of the block's size,
     * row 0 at the top edge.
     */
    public float getBlockX(Block block) {
        return block.getCol() * block.getWidth();
    }

    public float getBlockY(Block block) {
        // Flips the row so that row 0 is drawn at the top: with 3 rows and a height of 50, row 0
        // gives (3 - 1 - 0) * 50 = 100.
        return (getRows() - 1 - block.getRow()) * block.getHeight();
    }

    /**
     * Every line of three or more gems of one type, in rows and in columns, one match each.
     */
    public List<Match> findMatches() {
        List<Match> matches = new ArrayList<Match>();
        for (int r = 0; r < getRows(); r++) {
            for (int c = 0; c < getCols(); c++) {
                Gem gem = gemAt(r, c);
                if (gem == null) {
                    continue;
                }
                // Each line is collected once, from its first gem.
                if (!sameType(gemAt(r, c - 1), gem)) {
                    Match match = new Match(gem);
                    // The count leaves out the seed gem, so 2 others make a line of three; a gem
                    // that sits in both a row line and a column line ends up in two matches.
                    if (countHorizontalMatches(match, gem) >= 2) {
                        matches.add(match);
                    }
                }
                if (!sameType(gemAt(r - 1, c), gem)) {
                    Match match = new Match(gem);
                    if (countVerticalMatches(match, gem) >= 2) {
                        matches.add(match);
                    }
                }
            }
        }
        return matches;
    }

    /**
     * The gems of a match that one swap of two neighbouring gems of different types would make, or null.
     */
    public Match findPossibleMatch() {
        for (int r = 0; r < getRows(); r++) {
            for (int c = 0; c < getCols(); c++) {
                Gem gem = gemAt(r, c);
                if (gem == null) {
                    continue;
                }
                // Only the right and lower neighbours are tried, because a left or upper swap was
                // already tried from that neighbour's own cell.
                Match match = trySwap(gem, gemAt(r, c + 1));
                if (match == null) {
                    match = trySwap(gem, gemAt(r + 1, c));
                }
                if (match != null) {
                    return match;
                }
            }
        }
        return null;
    }

    /**
     * How many other gems of the gem's type line up with it in its row; with a match, they join it.
     */
    public int countHorizontalMatches(Match match, Gem gem) {
        return countLine(match, gem, 0, -1) + countLine(match, gem, 0, 1);
    }

    /**
     * How many other gems of the gem's type line up with it in its column; with a match, they join it.
     */
    public int countVerticalMatches(Match match, Gem gem) {
        return countLine(match, gem, -1, 0) + countLine(match, gem, 1, 0);
    }

    /**
     * Sets the scale of every gem, or of every block when gemsOnly is false.
     */
    public void fill(float scale, boolean gemsOnly) {
        for (Block[] row : blocks) {
            for (Block block : row) {
                if (!gemsOnly || block.getType() == BlockType.NORMAL) {
                    block.setScale(scale);
                }
            }
        }
    }

    private int countLine(Match match, Gem gem, int rowStep, int colStep) {
        int count = 0;
        // Starts one step away from the gem, so the gem itself is never counted or added a second
        // time.
        int r = gem.getRow() + rowStep;
        int c = gem.getCol() + colStep;
        while (sameType(gemAt(r, c), gem)) {
            if (match != null) {
                match.getGems().add(gemAt(r, c));
            }
            count++;
            r += rowStep;
            c += colStep;
        }
        return count;
    }

    private Match trySwap(Gem first, Gem second) {
        if (second == null || first.getGemType() == second.getGemType()) {
            return null;
        }
        // The second swap undoes the first, restoring both array cells and the blocks' own row and
        // column before the result is returned.
        swap(first, second);
        // After the swap, first stands in second's old cell, so each gem is tested where it would
        // land.
        Match match = lineThrough(first);
        if (match == null) {
            match = lineThrough(second);
        }
        swap(first, second);
        return match;
    }

    private Match lineThrough(Gem gem) {
        Match match = new Match(gem);
        if (countHorizontalMatches(match, gem) >= 2) {
            return match;
        }
        match = new Match(gem);
        return countVerticalMatches(match, gem) >= 2 ? match : null;
    }

    private void swap(Block first, Block second) {
        int row = first.getRow();
        int col = first.getCol();
        first.setRow(second.getRow());
        first.setCol(second.getCol());
        second.setRow(row);
        second.setCol(col);
        // Both puts are needed, because put writes by the coordinates the blocks now carry.
        put(first);
        put(second);
    }

    /**
     * The gem in a cell, or null outside the board, in an empty cell or where the block is no gem.
     */
    private Gem gemAt(int row, int col) {
        if (row < 0 || col < 0 || row >= getRows() || col >= getCols()) {
            return null;
        }
        Block block = blocks[row][col];
        // Any NORMAL block is taken to be a Gem. Skulls and other types read as no gem, so they
        // break lines and are never swapped by the hint search.
        return block != null && block.getType() == BlockType.NORMAL ? (Gem) block : null;
    }

    private static boolean sameType(Gem other, Gem gem) {
        return other != null && other.getGemType() == gem.getGemType();
    }
}
