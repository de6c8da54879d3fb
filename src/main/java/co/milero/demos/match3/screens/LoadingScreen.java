/*
 * Splash screen that loads assets while showing progress. show() loads the small loading atlas
 * synchronously, builds the title, a pulsing logo and a progress bar, and queues the main game
 * assets. Each render advances loading with update(), eases the displayed progress toward the
 * manager's value and widens the bar to match. When loading completes, it switches to the
 * GameScreen for the first level. resize() lays out all four images from the screen width.
 */
package co.milero.demos.match3.screens;

import co.milero.demos.match3.AssetService;
import co.milero.demos.match3.MatchGame;
import co.milero.demos.match3.board.ProgressFill;
import co.milero.demos.match3.utils.StringLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * Screen with splash image and progress bar
 */
public class LoadingScreen implements Screen {
    //-- Singleton instance
    static volatile LoadingScreen instance = null;
    //-- Resources
    private TextureAtlas atlas;
    /**
     * The progress bar is a ProgressFill whose drawn region is cut to its width; the other three
     * are plain Images.
     */
    private Actor progressBar, progressBackground, logoImage, titleImage;
    private Stage stage;
    //-- Local state
    private float progress;
    /**
     * Clear color used by render; set to white in show().
     */
    private Color clearColor;


    public static LoadingScreen getInstance() {
        if (instance == null)
            synchronized (LoadingScreen.class) {
                if (instance == null)
                    instance = new LoadingScreen();
            }
        return instance;
    }

    @Override
    public void show() {
        AssetManager assets = AssetService.getInstance();

        // Setting up
        clearColor = Color.valueOf("FFFFFF");
        // The stretch viewport starts at the screen size at show time; resize updates it
        // afterward.
        stage = new Stage(new StretchViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));

        // Loading loading assets
        assets.load("loading/loading.atlas", TextureAtlas.class);
        // Blocks so the loading atlas is available before the images below are built.
        assets.finishLoading();

        // Creating images with loaded atlas
        atlas = assets.get("loading/loading.atlas", TextureAtlas.class);
        titleImage = new Image(atlas.findRegion("title"));
        logoImage = new Image(atlas.findRegion("logo"));
        // Added after its background so the fill draws over it.
        progressBar = new ProgressFill(atlas.findRegion("progress"));
        progressBackground = new Image(atlas.findRegion("progress-background"));

        // Adding to render queue
        stage.addActor(titleImage);
        stage.addActor(logoImage);
        stage.addActor(progressBackground);
        stage.addActor(progressBar);

        // Animating little pulsing logo
        logoImage.addAction(Actions.sequence(
                Actions.scaleTo(0, 0, 0),
                Actions.scaleTo(1, 1, 0.5f),
                Actions.forever(
                        Actions.sequence(
                                Actions.scaleTo(0.8f, 0.8f, 0.5f),
                                Actions.scaleTo(1, 1, 0.5f)
                        )
                )
        ));

        // Loading main assets
        loadAssets(assets);
    }


    /**
     * Loaders are registered before the load calls so that String assets, such as GameScreen's
     * level file, go through StringLoader. Everything queued here loads incrementally through
     * render.
     */
    private void loadAssets(AssetManager assets) {
        // Set up specific loaders
        assets.setLoader(TiledMap.class, new TmxMapLoader(new InternalFileHandleResolver()));
        assets.setLoader(String.class, new StringLoader(new InternalFileHandleResolver()));

        // Load after
        assets.load("match/background.jpg", Texture.class);
        assets.load("match/board.png", Texture.class);
        assets.load("match/blocks.atlas", TextureAtlas.class);
    }

    /**
     * Main rendering loop. Checks for assets are loaded
     */
    @Override
    public void render(float delta) {
        // Clears background according to given color
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, 1);
        // Only the color buffer is cleared.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        AssetManager assets = AssetService.getInstance();

        // Check if all assets read into memory we go to a next screen
        if (assets.update()) {
            // Game stops calling this screen's render once the screen changes, but the rest of
            // this frame still runs. GameScreen.getInstance ignores the path if a GameScreen
            // already exists.
            MatchGame.getInstance().setScreen(GameScreen.getInstance("levels/level-0-0.json"));
        }

        // Lerping progress to smoothly fill progress bar
        float progressTarget = assets.getProgress();
        float lerpAmount = 0.1f;
        // Moves a tenth of the remaining gap each frame: from 0.5 toward 1.0 gives 0.55, then
        // 0.595.
        float lerpProgress = Interpolation.linear.apply(progress, progressTarget, lerpAmount);
        // If the manager's progress falls below the shown value, the bar restarts from empty. For
        // example, 0.8 toward 0.2 gives 0.74, which is smaller, so progress becomes 0.
        if (lerpProgress < progress) {
            progress = 0f;
        }
        else {
            progress = lerpProgress;
        }

        // Update UI and draw it
        progressBar.setWidth(progressBackground.getWidth() * progress);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Adjust viewport and position UI components
     */
    @Override
    public void resize(int w, int h) {
        stage.getViewport().update(w, h);

        // Animation logo
        float logoAspect = logoImage.getWidth() / logoImage.getHeight();
        // Integer math truncates: w = 1081 gives 864.
        float logoWidth = w * 80 / 100;
        float logoHeight = logoWidth / logoAspect;
        logoImage.setX((w - logoWidth) / 2.0f);
        // h / 2 is integer division, and stage y grows upward, so the logo's top edge sits at half
        // the screen height.
        logoImage.setY((h / 2) - logoHeight); // Center by screen on initial state
        logoImage.setSize(logoWidth, logoHeight);
        // A centered origin makes the pulse scale around the logo's middle.
        logoImage.setOrigin(logoWidth / 2f, logoHeight / 2f);

        // Title just under little logo
        float logoBottom = logoImage.getY() + logoImage.getHeight();
        float titleWidth = w * 75 / 100;
        float titleHeight = (titleWidth) / (titleImage.getWidth() / titleImage.getHeight());
        titleImage.setX((w - titleWidth) / 2.0f);
        titleImage.setY(logoBottom + ((h - logoBottom - titleHeight) / 2.0f)); // Center under big logo
        titleImage.setSize(titleWidth, titleHeight);

        // Progress bar with same parents and position
        int progressOffset = w * 10 / 100; // 10%
        // Scales the background so it spans the width minus both offsets: 1080 - 216 = 864 divided
        // by its own width.
        float progressScale = (w - progressOffset * 2) / progressBackground.getWidth();
        progressBackground.setScale(progressScale);
        progressBackground.setX(progressOffset);
        // Placed halfway between the bottom of the screen and the logo's bottom edge, shifted down
        // by half the bar's unscaled height.
        progressBackground.setY(logoImage.getY() / 2.0f - progressBar.getHeight() / 2.0f);

        // The bar gets the same scale and position so the fill lines up with the background it
        // fills.
        progressBar.setScale(progressScale);
        progressBar.setX(progressBackground.getX());
        progressBar.setY(progressBackground.getY());
    }
}
