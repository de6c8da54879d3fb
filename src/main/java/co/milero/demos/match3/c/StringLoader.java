package co.milero.demos.match3.c;

import com.badlogic.gdx.a.AssetLoaderParameters;
import com.badlogic.gdx.a.a.AsynchronousAssetLoader;
import com.badlogic.gdx.a.a.FileHandleResolver;
import com.badlogic.gdx.a.a_2;
import com.badlogic.gdx.a.f;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a text file, such as a level, as a String asset.
 */
public class StringLoader extends AsynchronousAssetLoader<String, AssetLoaderParameters<String>> {
    private String text;

    public StringLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(f manager, String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
        text = file.readString("UTF-8");
    }

    @Override
    public String loadSync(f manager, String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
        String loaded = text;
        text = null;
        return loaded;
    }

    @Override
    public Array<a_2> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
        return null;
    }
}
