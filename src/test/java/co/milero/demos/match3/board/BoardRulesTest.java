/*
 * Starts the game once with seed 5 and, for each case, overwrites the running board's grid with a
 * hand-made layout on the loop thread. It then calls the board's own clearing code directly. lay
 * fills all 64 cells by gem initials, put places one block, and cells snapshots the grid. The
 * snapshot lets a test inspect the blocks that were in each cell after the board has moved them.
 * All tests share the one board, so each case starts by laying a full layout.
 */
package co.milero.demos.match3.board;

import static co.milero.demos.match3.Engine.onLoop;
import static co.milero.demos.match3.Engine.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import co.milero.demos.match3.AssetService;
import co.milero.demos.match3.Engine;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The clearing rules, on the running board with cells laid out as each case needs.
 */
public class BoardRulesTest {
    /** Red and eye gems in a checkerboard: no match, and none with the other colours. */
    static final String[] CHECKERBOARD = {"RERERERE", "ERERERER", "RERERERE", "ERERERER",
                                          "RERERERE", "ERERERER", "RERERERE", "ERERERER"};
    /** No match and no move. */
    static final String[] NO_MOVE = {"RERERERE", "BGBGBGBG", "RERERERE", "BGBGBGBG",
                                     "RERERERE", "BGBGBGBG", "RERERERE", "BGBGBGBG"};
    static GameBoard board;
    static TextureAtlas atlas;

    @BeforeClass
    public static void start() throws Exception {
        Engine.start(5);
        board = (GameBoard) Engine.touches;
        // The block atlas the game already loaded, used for building gems and skulls.
        atlas = AssetService.getInstance().get("match/blocks.atlas", TextureAtlas.class);
    }

    @Test
    public void lineOfFourLeavesABonusGemAndASkullBreaksOnItsFourthHit() throws Exception {
        int scoreBefore = Engine.score();
        onLoop(() -> {
            // Blue is neither red nor eye, so the four blue gems in row 0 form the only line.
            lay(CHECKERBOARD);
            for (int col = 0; col < 4; col++) {
                put(new Gem(atlas, GemType.BLUE, 0, col));
            }
            // The skull sits under the line's first gem, and three highlights leave it one hit
            // short of breaking.
            SkullTile skull = new SkullTile(atlas, 1, 0);
            put(skull);
            skull.highlight();
            skull.highlight();
            skull.highlight();
            assertFalse(skull.isMarked());
            // Snapshots the cells before clearing, because animateMatches moves blocks in the grid
            // while it plans the fall.
            Block[][] cells = cells();
            board.animateMatches(board.grid.findMatches());

            assertTrue(skull.isMarked());
            int bonus = 0;
            for (int col = 0; col < 4; col++) {
                Gem gem = (Gem) cells[0][col];
                // Only the gem given the bonus survives unmarked; the other three are cleared.
                assertEquals(gem.getBonus() == 1, !gem.isMarked());
                bonus += gem.getBonus();
            }
            assertEquals(1, bonus);
        });
        // 40 is four cleared gems at 10 each, just as three gems give 30 in GameTest; the skull
        // adds nothing.
        assertEquals(scoreBefore + 40, Engine.score());
    }

    @Test
    public void bonusGemHitsByItsColour() throws Exception {
        // Insertion order keeps the colour cases in a fixed order.
        Map<GemType, BiPredicate<Integer, Integer>> hits = new LinkedHashMap<>();
        // Green hits the diagonals up to two steps away: from the centre (4, 3), cell (2, 1) is dr
        // = -2, dc = -2 and is hit, while (7, 6) at dr = 3 is not.
        hits.put(GemType.GREEN, (dr, dc) -> dr != 0 && Math.abs(dr) == Math.abs(dc) && Math.abs(dr) <= 2);
        // Blue hits the 3 x 3 square around the bonus gem, orange hits its whole row and purple
        // its whole column.
        hits.put(GemType.BLUE, (dr, dc) -> Math.abs(dr) <= 1 && Math.abs(dc) <= 1);
        hits.put(GemType.ORANGE, (dr, dc) -> dr == 0);
        hits.put(GemType.PURPLE, (dr, dc) -> dc == 0);
        for (Map.Entry<GemType, BiPredicate<Integer, Integer>> hit : hits.entrySet()) {
            onLoop(() -> {
                lay(CHECKERBOARD);
                // Three gems of the colour at row 4, columns 2 to 4; the centre gem at (4, 3) gets
                // the bonus.
                for (int col = 2; col <= 4; col++) {
                    put(new Gem(atlas, hit.getKey(), 4, col));
                }
                ((Gem) board.grid.get(4, 3)).setBonus(1);
                Block[][] cells = cells();
                board.animateMatches(board.grid.findMatches());
                for (int r = 0; r < 8; r++) {
                    for (int col = 0; col < 8; col++) {
                        boolean line = r == 4 && col >= 2 && col <= 4;
                        // The message names the colour and the cell, so a failure shows which
                        // pattern broke.
                        assertEquals(hit.getKey() + " at " + r + "," + col, line || hit.getValue().test(r - 4, col - 3),
                                cells[r][col].isMarked());
                    }
                }
            });
        }
    }

    @Test
    public void gemsFallDiagonallyPastASkullAndNewOnesFillTheBoard() throws Exception {
        onLoop(() -> {
            lay(CHECKERBOARD);
            // The skull sits right above the middle of the line, so nothing can fall straight down
            // into (3, 3).
            SkullTile skull = new SkullTile(atlas, 2, 3);
            put(skull);
            for (int col = 2; col <= 4; col++) {
                put(new Gem(atlas, GemType.BLUE, 3, col));
            }
            // Lays the board out again after its cells were replaced, as a resize would.
            board.sizeChanged();
            board.animateMatches(board.grid.findMatches());
            // The fall is planned at once: the cell under the skull is fed from beside it.
            assertSame(skull, board.grid.get(2, 3));
            assertTrue(board.grid.get(3, 3) instanceof Gem);
            // No marked block is left in the grid, because every cleared gem was replaced at once.
            for (Block[] row : cells()) {
                for (Block block : row) {
                    assertFalse(block.isMarked());
                }
            }
        });
        waitUntil(() -> !board.hasActions());
        onLoop(() -> {
            for (Block[] row : cells()) {
                for (Block block : row) {
                    // Once the actions end, every block must rest at the position its cell gives.
                    assertEquals(board.grid.getBlockX(block), block.getX(), 0.01);
                    assertEquals(board.grid.getBlockY(block), block.getY(), 0.01);
                }
            }
        });
    }

    @Test
    public void withNoMoveLeftTheGemsShrinkAreRebuiltAndGrowBack() throws Exception {
        List<Block> laid = onLoop(() -> {
            // NO_MOVE rows alternate R/E and B/G, so no single swap lines up three.
            lay(NO_MOVE);
            board.sizeChanged();
            // Runs the cascade task directly on the loop thread; with no match and no move, it
            // starts the shrink and rebuild.
            new CascadeTask(board).run();
            List<Block> blocks = new ArrayList<>();
            for (Block[] row : cells()) {
                blocks.addAll(Arrays.asList(row));
            }
            return blocks;
        });
        // Rebuilt gems start from nothing and grow back.
        waitUntil(() -> !laid.contains(board.grid.get(0, 0)) && board.grid.get(0, 0).getScaleX() < 1);
        waitUntil(() -> !board.hasActions());
        onLoop(() -> {
            for (int r = 0; r < 8; r++) {
                for (int col = 0; col < 8; col++) {
                    Block block = board.grid.get(r, col);
                    // No block of the old layout survives the rebuild.
                    assertFalse(laid.contains(block));
                    assertEquals(1, block.getScaleX(), 0);
                }
            }
            assertNotNull(board.grid.findPossibleMatch());
            assertTrue(board.grid.findMatches().isEmpty());
        });
    }

    /** Lays gems by their initials into every cell, after dropping what the board still had queued. */
    static void lay(String[] rows) {
        // Queued board actions are dropped first, so nothing from a previous case acts on the new
        // layout.
        board.clearActions();
        for (int r = 0; r < rows.length; r++) {
            for (int col = 0; col < rows[r].length(); col++) {
                for (GemType type : GemType.values()) {
                    // A cell is matched by the first letter of the type's name. A letter that
                    // matches no type leaves the cell as it was. If two types shared an initial,
                    // the later one in values() would win.
                    if (type.name().charAt(0) == rows[r].charAt(col)) {
                        put(new Gem(atlas, type, r, col));
                    }
                }
            }
        }
    }

    /** The blocks in the cells now: the board moves them in the grid as soon as it plans their fall. */
    static Block[][] cells() {
        // Fixed at 8 x 8, the size of both layouts.
        Block[][] cells = new Block[8][8];
        for (int r = 0; r < 8; r++) {
            for (int col = 0; col < 8; col++) {
                cells[r][col] = board.grid.get(r, col);
            }
        }
        return cells;
    }

    static void put(Block block) {
        board.grid.put(block);
    }
}
