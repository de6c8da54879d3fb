/*
 * Plays the seeded game through simulated touches. It covers the screen order at startup, the
 * layout after resizes, the loaded level and its hint, and a swap that is undone followed by one
 * that scores. touch, release and drag turn a cell into the screen point a finger would press,
 * using the board's current size and position. They call the board's input methods and run on the
 * loop thread. The swap test relies on the seed-3 board shown above.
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
import co.milero.demos.match3.models.Level;
import co.milero.demos.match3.screens.GameScreen;
import co.milero.demos.match3.screens.LoadingScreen;

import com.badlogic.gdx.utils.Json;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game as a player meets it, on a board that the seed makes known:
 * <pre>
 * BEOGROOR
 * ROOPBEBO
 * EESOOSBG   (S: skull)
 * BEBPRERG
 * ...
 * </pre>
 */
public class GameTest {
    static GameBoard board;

    @BeforeClass
    public static void start() throws Exception {
        Engine.start(3);
        board = (GameBoard) Engine.touches;
    }

    @Test
    public void loadingScreenThenGameScreen() {
        assertTrue(Engine.firstScreen instanceof LoadingScreen);
        // By the time start returns, loading has finished, so the game has switched screens and
        // holds the atlas.
        assertTrue(Engine.game.getScreen() instanceof GameScreen);
        assertTrue(AssetService.getInstance().isLoaded("match/blocks.atlas"));
    }

    @Test
    public void gameScreenFitsTheBoardToTheWidthOnEveryResize() throws Exception {
        onLoop(() -> Engine.game.resize(600, 1000));
        // A width of 600 leaves 570 after a 15-unit margin on each side; the board is centred
        // vertically and the score label sits 15 below the top.
        assertEquals(570, board.getWidth(), 0.01);
        assertEquals(15, board.getX(), 0.01);
        assertEquals((1000 - board.getHeight()) / 2, board.getY(), 0.01);
        assertEquals(1000 - 15 - Engine.scoreLabel.getHeight(), Engine.scoreLabel.getY(), 0.01);
        onLoop(() -> Engine.game.resize(480, 800));
        assertEquals(450, board.getWidth(), 0.01);
        // At 480 x 800 the board is 450 wide and, being just as tall, is centred at (800 - 450) /
        // 2 = 175.
        assertEquals(175, board.getY(), 0.01);
        assertEquals(15, Engine.scoreLabel.getX(), 0.01);
    }

    @Test
    public void boardHoldsTheLevelWithoutAMatchAndHintsAMove() throws Exception {
        String json = AssetService.getInstance().get("levels/level-0-0.json");
        int[][] tiles = new Json().fromJson(Level.class, json).getTiles();
        onLoop(() -> {
            for (int r = 0; r < tiles.length; r++) {
                for (int col = 0; col < tiles[r].length; col++) {
                    // Each cell must agree with the level file: a skull exactly where the tile is
                    // 0.
                    assertEquals(tiles[r][col] == 0, board.grid.get(r, col) instanceof SkullTile);
                }
            }
            assertTrue(board.grid.findMatches().isEmpty());
            assertNotNull(board.hintMatch);
            // A tap with no drag; 4.5 seconds after it, the hinted gem is still idle, and only
            // later does its hint animation start.
            touch(0, 0);
            release(0, 0);
        });
        Gem hinted = board.hintMatch.get(0);
        Thread.sleep(4500);
        assertFalse(onLoop(hinted::hasActions));
        waitUntil(hinted::hasActions);
    }

    @Test
    public void swapIsKeptOnlyWhenItMatchesAndScoresTheClearedGems() throws Exception {
        // B and E side by side in the top row: no match, so they go back.
        Gem first = (Gem) board.grid.get(0, 0);
        Gem second = (Gem) board.grid.get(0, 1);
        onLoop(() -> drag(0, 0, 0, 1));
        // The board stays locked while the swap animates, and touchDown returns false during that
        // time.
        assertTrue(board.locked);
        assertFalse(onLoop(() -> board.touchDown(0, 0, 0, 0)));
        waitUntil(() -> !board.locked);
        assertSame(first, board.grid.get(0, 0));
        assertSame(second, board.grid.get(0, 1));
        // The returned gem is back at its cell's x position too.
        assertEquals(board.grid.getBlockX(second), second.getX(), 0.01);
        assertEquals(0, Engine.score());

        // E down into the second row lines up three E in column 1.
        onLoop(() -> drag(0, 1, 1, 1));
        waitUntil(() -> Engine.score() > 0);
        // 30 is the three cleared E gems at 10 each.
        assertEquals(30, Engine.score());
        // The swapped E was among the cleared gems.
        assertTrue(second.isMarked());

        // The gems fall and new ones drop in until no match is left.
        waitUntil(() -> !board.locked);
        onLoop(() -> {
            for (int r = 0; r < board.grid.getRows(); r++) {
                for (int col = 0; col < board.grid.getCols(); col++) {
                    Block block = board.grid.get(r, col);
                    assertFalse(block.isMarked());
                    // Each block rests at its cell's height, which shows the falls have finished.
                    assertEquals(board.grid.getBlockY(block), block.getY(), 0.01);
                }
            }
            assertTrue(board.grid.findMatches().isEmpty());
        });
    }

    /** Touches the gem at a cell, as a finger on the screen would: y counts down from the top. */
    static void touch(int row, int col) {
        board.touchDown(screenX(col), screenY(row), 0, 0);
    }

    static void release(int row, int col) {
        board.touchUp(screenX(col), screenY(row), 0, 0);
    }

    static void drag(int row, int col, int toRow, int toCol) {
        touch(row, col);
        board.touchDragged(screenX(toCol), screenY(toRow), 0);
        release(toRow, toCol);
    }

    static int screenX(int col) {
        float cell = board.getWidth() / board.grid.getCols();
        // Adds half a cell so the touch lands at the centre of the column.
        return (int) (board.getX() + col * cell + cell / 2);
    }

    static int screenY(int row) {
        float cell = board.getHeight() / board.grid.getRows();
        // Stage y grows upward and screen y grows downward, so the board's top edge sits at 800 -
        // y - height on screen. At y 175 and height 450, row 0 gives 800 - 175 - 450 + 56.25 / 2 =
        // 203.125, which is cast to 203.
        return (int) (800 - board.getY() - board.getHeight() + row * cell + cell / 2);
    }
}
