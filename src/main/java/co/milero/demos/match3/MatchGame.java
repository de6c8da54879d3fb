package co.milero.demos.match3;

import co.milero.demos.match3.b.LoadingScreen;

import com.badlogic.gdx.g;

public class MatchGame extends g {
    volatile static MatchGame instance;

    /**
     * Get instance of this singleton
     */
    public static MatchGame getInstance() {
        // Null until b() has run.
        return instance;
    }


    /**
     * Called when the application is first created.
     */
    @Override
    public void b() {
        // Set before a(...) runs, so getInstance() is non-null from here on.
        instance = this;
        a(LoadingScreen.getInstance());
    }

    @Override
    public void c() {
        // This b() also clears AssetService's shared instance.
        AssetService.getInstance().b();
    }
}
