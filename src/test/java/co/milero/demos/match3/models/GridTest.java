/*
 * Checks Grid's rules on small boards built from strings, with no engine running. grid() turns
 * each letter into a gem of the type with that initial and any other letter into a skull, all
 * without an atlas. The cases cover the order and contents of found matches and the hint search,
 * including its undo of the trial swap. They also cover line counts joining a match, cell layout
 * and scaling.
 */
package co.milero.demos.match3.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import co.milero.demos.match3.board.Block;
import co.milero.demos.match3.board.Gem;
import co.milero.demos.match3.board.GemType;
import co.milero.demos.match3.board.SkullTile;

import java.util.List;

import org.junit.Test;

public class GridTest {
    /** A grid of gems by their initials, S a skull; gems without an atlas, as Gem allows. */
    static Grid grid(String... rows) {
        Grid grid = new Grid();
        grid.setBlocks(new Block[rows.length][rows[0].length()]);
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < rows[r].length(); c++) {
                char letter = rows[r].charAt(c);
                // Every cell starts as a skull, and a letter that matches a type's initial
                // replaces it with a gem.
                Block block = new SkullTile(null, r, c);
                for (GemType type : GemType.values()) {
                    if (type.name().charAt(0) == letter) {
                        block = new Gem(null, type, r, c);
                    }
                }
                grid.put(block);
            }
        }
        return grid;
    }

    @Test
    public void matchesAreLinesOfThreeOrMoreOfOneTypeInRowsAndColumns() {
        List<Match> matches = grid(
                "RRRGB",
                "BGOGE",
                "EBOGR",
                "REOPR").findMatches();
        // Scanning row by row finds RRR at (0, 0), then the G column from (0, 3), then the O
        // column from (1, 2).
        assertEquals(3, matches.size());
        assertEquals(3, matches.get(0).size());
        assertEquals(GemType.RED, matches.get(0).get(0).getGemType());
        assertEquals(3, matches.get(1).getCount());
        // Index 2 of the G column is its third gem, at row 2.
        assertEquals(GemType.GREEN, matches.get(1).get(2).getGemType());
        assertEquals(GemType.ORANGE, matches.get(2).get(0).getGemType());

        // A skull or a gem of another colour in the middle breaks the line.
        assertTrue(grid("RRSRR", "BGBGB").findMatches().isEmpty());
        assertTrue(grid("RRBRR", "BGEGB").findMatches().isEmpty());
    }

    @Test
    public void possibleMatchIsTheLineThatOneSwapMakesAndLeavesTheGridAsItWas() {
        Grid grid = grid(
                "RBRE",
                "GRGE",
                "EPEG");
        Block before = grid.get(0, 1);
        // Only swapping the B at (0, 1) down with the R below makes R R R in row 0; the earlier
        // trial swaps make nothing.
        Match hint = grid.findPossibleMatch();
        assertEquals(3, hint.size());
        for (Gem gem : hint.getGems()) {
            assertEquals(GemType.RED, gem.getGemType());
        }
        // The trial swaps are undone: the same block sits at (0, 1) and carries its own column.
        assertSame(before, grid.get(0, 1));
        assertEquals(1, before.getCol());

        assertNull(grid("RBRB", "GEGE", "RBRB").findPossibleMatch());
        // The skull between the two R gems can't be swapped, so no move exists.
        assertNull(grid("RSR", "BRB").findPossibleMatch());
    }

    @Test
    public void countsAreTheOtherGemsInLineAndJoinAGivenMatch() {
        Grid grid = grid(
                "RRRB",
                "GBRE",
                "BGRS");
        Gem corner = (Gem) grid.get(0, 2);
        // The corner R at (0, 2) has two R to its left and two below it.
        assertEquals(2, grid.countHorizontalMatches(null, corner));
        assertEquals(2, grid.countVerticalMatches(null, corner));
        assertEquals(0, grid.countHorizontalMatches(null, (Gem) grid.get(1, 3)));

        Match match = new Match(corner);
        // Counting upward finds nothing off the top; then (1, 2) and (2, 2) join after the seed
        // gem.
        grid.countVerticalMatches(match, corner);
        assertEquals(3, match.getCount());
        assertSame(grid.get(2, 2), match.get(2));
    }

    @Test
    public void cellsAreLaidOutFromTheTopAndFillScalesOnlyGems() {
        Grid grid = grid("RB", "SE", "GR");
        Block block = grid.get(0, 1);
        block.setSize(60, 50);
        // x = column 1 * 60 = 60; y = (3 - 1 - row 0) * 50 = 100.
        assertEquals(60, grid.getBlockX(block), 0);
        assertEquals(100, grid.getBlockY(block), 0);

        grid.fill(0, true);
        // fill with gemsOnly scales the gem at (2, 0) to 0 and leaves the skull at (1, 0) at 1.
        assertEquals(0, grid.get(2, 0).getScaleX(), 0);
        assertEquals(1, grid.get(1, 0).getScaleX(), 0);
    }
}
