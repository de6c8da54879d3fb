/*
 * Reads a whole file as UTF-8 text in loadAsync, which AssetManager runs off the render thread,
 * then returns that text from loadSync on the render thread. The text field carries the result
 * between the two calls.
 */
package co.milero.demos.match3.utils;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a text file, such as a level, as a String asset.
 */
public class StringLoader extends AsynchronousAssetLoader<String, AssetLoaderParameters<String>> {
    /**
     * Holds one file's text from loadAsync until the matching loadSync.
     */
    private String text;

    public StringLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
        text = file.readString("UTF-8");
    }

    @Override
    public String loadSync(AssetManager manager, String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
        String loaded = text;
        // Cleared so that the loader keeps no reference to text it has already handed over.
        text = null;
        return loaded;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, AssetLoaderParameters<String> parameter) {
        // Null tells the AssetManager that a text file needs nothing loaded before it.
        return null;
    }
}
