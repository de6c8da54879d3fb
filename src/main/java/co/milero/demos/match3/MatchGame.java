package co.milero.demos.match3;

import co.milero.demos.match3.screens.LoadingScreen;

import com.badlogic.gdx.Game;

public class MatchGame extends Game {
    volatile static MatchGame instance;

    /**
     * Get instance of this singleton
     */
    public static MatchGame getInstance() {
        // Null until create() has run.
        return instance;
    }


    /**
     * Called when the application is first created.
     */
    @Override
    public void create() {
        // Set before setScreen(...) runs, so getInstance() is non-null from here on.
        instance = this;
        setScreen(LoadingScreen.getInstance());
    }

    @Override
    public void dispose() {
        // This dispose() also clears AssetService's shared instance.
        AssetService.getInstance().dispose();
    }
}
