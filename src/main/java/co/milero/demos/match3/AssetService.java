package co.milero.demos.match3;

import com.badlogic.gdx.a.a_2;
import com.badlogic.gdx.a.b;
import com.badlogic.gdx.a.f;
import com.badlogic.gdx.h;

public class AssetService extends f implements b {
    private static AssetService instance;

    /**
     * Created on first call; b() clears it, so the next call after b() builds a fresh service.
     */
    public static AssetService getInstance() {
        if (instance == null) {
            instance = new AssetService();
            instance.setErrorListener(instance);
        }
        return instance;
    }

    @Override
    public void a(a_2 asset, Throwable throwable) {
        h.a.a("AssetManagerTest", "Couldn't load asset: " + asset, throwable);
    }

    @Override
    public synchronized void b() {
        // Cleared before delegating, so getInstance() never hands back a disposed service.
        instance = null;
        super.b();
    }


}
