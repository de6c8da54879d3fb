/*
 * A single shared AssetManager that is also its own error listener, so failed loads are written to
 * the application log; getInstance() builds it lazily and dispose() resets it.
 */
package co.milero.demos.match3;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;
import com.badlogic.gdx.assets.AssetManager;

public class AssetService extends AssetManager implements AssetErrorListener {
    private static AssetService instance;

    /**
     * Created on first call; dispose() clears it, so the next call after dispose() builds a fresh service.
     */
    public static AssetService getInstance() {
        if (instance == null) {
            instance = new AssetService();
            // Registered on the instance itself so error(...) below receives load failures.
            instance.setErrorListener(instance);
        }
        return instance;
    }

    @Override
    public void error(AssetDescriptor asset, Throwable throwable) {
        Gdx.app.error("AssetManagerTest", "Couldn't load asset: " + asset, throwable);
    }

    @Override
    public synchronized void dispose() {
        instance = null;
        super.dispose();
    }


}
