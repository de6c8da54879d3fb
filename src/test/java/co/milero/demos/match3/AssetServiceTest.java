/*
 * Checks the asset service against libGDX's file layer without a window. A failed load must be
 * reported through Gdx.app's error log and leave nothing loaded. Disposing the game must empty the
 * shared service and make the next getInstance return a new one. A board must refuse a level
 * without tiles. Each test gets a fresh Application mock to record the log calls.
 */
package co.milero.demos.match3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import co.milero.demos.match3.board.GameBoard;
import co.milero.demos.match3.models.Level;
import co.milero.demos.match3.utils.StringLoader;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.utils.Json;

import org.junit.Before;
import org.junit.Test;

public class AssetServiceTest {
    Application app = mock(Application.class);

    @Before
    public void engine() {
        Gdx.app = app;
        Gdx.files = new HeadlessFiles();
    }

    /** The service with the loader that LoadingScreen registers for levels. */
    static AssetService assets() {
        AssetService assets = AssetService.getInstance();
        assets.setLoader(String.class, new StringLoader(new InternalFileHandleResolver()));
        return assets;
    }

    @Test
    public void aLoadThatFailsIsLogged() {
        AssetService assets = assets();
        assets.load("levels/missing.json", String.class);
        // finishLoading blocks until the queue is done; as verified below, a missing file is
        // logged rather than thrown.
        assets.finishLoading();
        verify(app).error(eq("AssetManagerTest"), contains("Couldn't load asset: levels/missing.json"), any(Throwable.class));
        assertFalse(assets.isLoaded("levels/missing.json"));
    }

    @Test
    public void disposingTheGameDisposesItsAssetsAndTheNextServiceIsFresh() {
        AssetService assets = assets();
        assets.load("levels/level-0-0.json", String.class);
        assets.finishLoading();
        assertTrue(assets.isLoaded("levels/level-0-0.json"));
        // The game was never created, yet its dispose still reaches the shared service.
        new MatchGame().dispose();
        assertFalse(assets.isLoaded("levels/level-0-0.json"));
        assertNotSame(assets, AssetService.getInstance());
    }

    @Test
    public void aLevelWithoutTilesStops() {
        Level level = new Json().fromJson(Level.class, "{tiles: []}");
        try {
            // Passes null for the other arguments; the check must still throw
            // IllegalArgumentException with exactly this message.
            new GameBoard(null, level, null);
            throw new AssertionError("the board was built");
        } catch (IllegalArgumentException e) {
            assertEquals("Level tiles can't be empty", e.getMessage());
        }
    }
}
