package co.milero.demos.match3.b;

import co.milero.demos.match3.AssetService;
import co.milero.demos.match3.MatchGame;
import co.milero.demos.match3.board.ProgressFill;
import co.milero.demos.match3.c.StringLoader;

import com.badlogic.gdx.a.f;
import com.badlogic.gdx.d.b.c;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.g2d.x;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.s;

/**
 * Screen with splash image and progress bar
 */
public class LoadingScreen implements s {
    //-- Singleton instance
    static volatile LoadingScreen instance = null;
    //-- Resources
    private x atlas;
    private b_2 progressBar, progressBackground, logoImage, titleImage;
    private h stage;
    //-- Local state
    private float progress;
    private com.badlogic.gdx.graphics.b clearColor;


    /**
     * The field is volatile, so the second null check sees a fully built screen created on another
     * thread.
     */
    public static LoadingScreen getInstance() {
        if (instance == null)
            synchronized (LoadingScreen.class) {
                if (instance == null)
                    instance = new LoadingScreen();
            }
        return instance;
    }

    @Override
    public void b() {
        f assets = AssetService.getInstance();

        // Setting up
        clearColor = com.badlogic.gdx.graphics.b.a("FFFFFF");
        stage = new h(new com.badlogic.gdx.utils.c.a(com.badlogic.gdx.h.b.a(), com.badlogic.gdx.h.b.b()));

        // Loading loading assets
        assets.b("loading/loading.atlas", x.class);
        assets.d();

        // Creating images with loaded atlas
        atlas = assets.a("loading/loading.atlas", x.class);
        titleImage = new com.badlogic.gdx.f.a.b.b(atlas.a("title"));
        logoImage = new com.badlogic.gdx.f.a.b.b(atlas.a("logo"));
        progressBar = new ProgressFill(atlas.a("progress"));
        progressBackground = new com.badlogic.gdx.f.a.b.b(atlas.a("progress-background"));

        // Adding to render queue
        stage.b(titleImage);
        stage.b(logoImage);
        stage.b(progressBackground);
        stage.b(progressBar);

        // Animating little pulsing logo
        logoImage.b(com.badlogic.gdx.f.a.a.a.a(
                com.badlogic.gdx.f.a.a.a.c(0, 0, 0),
                com.badlogic.gdx.f.a.a.a.c(1, 1, 0.5f),
                com.badlogic.gdx.f.a.a.a.a(
                        com.badlogic.gdx.f.a.a.a.a(
                                com.badlogic.gdx.f.a.a.a.c(0.8f, 0.8f, 0.5f),
                                com.badlogic.gdx.f.a.a.a.c(1, 1, 0.5f)
                        )
                )
        ));

        // Loading main assets
        loadAssets(assets);
    }


    /**
     * GameScreen depends on the String loader registered here to read its level file.
     */
    private void loadAssets(f assets) {
        // Set up specific loaders
        assets.a(c.class, new com.badlogic.gdx.d.b.k(new com.badlogic.gdx.a.a.a.a()));
        assets.a(String.class, new StringLoader(new com.badlogic.gdx.a.a.a.a()));

        // Load after
        assets.b("match/background.jpg", com.badlogic.gdx.graphics.s.class);
        assets.b("match/board.png", com.badlogic.gdx.graphics.s.class);
        assets.b("match/blocks.atlas", x.class);
    }

    /**
     * Main rendering loop. Checks for assets are loaded
     */
    @Override
    public void a(float delta) {
        // Clears background according to given color
        com.badlogic.gdx.h.g.glClearColor(clearColor.H, clearColor.I, clearColor.J, 1);
        com.badlogic.gdx.h.g.glClear(16384); // GL_COLOR_BUFFER_BIT, clears the color buffer.

        f assets = AssetService.getInstance();

        // Check if all assets read into memory we go to a next screen
        if (assets.c()) {
            // This is checked every frame. GameScreen.getInstance ignores the path after its first
            // call, so the first level is always level-0-0.
            MatchGame.getInstance().a(GameScreen.getInstance("levels/level-0-0.json"));
        }

        // Lerping progress to smoothly fill progress bar
        float progressTarget = assets.e();
        float lerpAmount = 0.1f;
        // Progress moves 10% of the remaining gap each frame: from 0 toward 1 it goes 0.1, 0.19,
        // 0.271. If the target falls below the current progress, progress resets to 0 instead of
        // easing down.
        float lerpProgress = e.a.a(progress, progressTarget, lerpAmount);
        if (lerpProgress < progress) {
            progress = 0f;
        }
        else {
            progress = lerpProgress;
        }

        // Update UI and draw it
        progressBar.d(progressBackground.x() * progress);
        stage.a(com.badlogic.gdx.h.b.c());
        stage.a();
    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Adjust viewport and position UI components
     */
    @Override
    public void a_(int w, int h) {
        stage.f().a(w, h);

        // Animation logo
        float logoAspect = logoImage.x() / logoImage.y();
        // Integer math truncates: w = 1079 gives 863, not 863.2.
        float logoMaxWidth = w * 80 / 100;
        float logoWidth = logoMaxWidth;
        float logoHeight = logoMaxWidth / logoAspect;
        logoImage.b((w - logoWidth) / 2.0f);
        // h / 2 is integer division. Offsetting by logoHeight makes the logo end at the midline.
        logoImage.c((h / 2) - logoHeight); // Center by screen on initial state
        logoImage.c(logoWidth, logoHeight);
        logoImage.d(logoWidth / 2f, logoHeight / 2f);

        // Title just under little logo
        float logoBottom = logoImage.w() + logoImage.y();
        float titleMaxWidth = w * 75 / 100;
        float titleWidth = titleMaxWidth;
        // Height keeps the title's aspect: a 400x100 image drawn 600 wide gets a height of 150.
        float titleHeight = (titleWidth) / (titleImage.x() / titleImage.y());
        titleImage.b((w - titleWidth) / 2.0f);
        titleImage.c(logoBottom + ((h - logoBottom - titleHeight) / 2.0f)); // Center under big logo
        titleImage.c(titleWidth, titleHeight);

        // Progress bar with same parents and position
        int progressOffset = w * 10 / 100; // 10%
        // The background spans the width minus 10% on each side: w = 1000 gives an offset of 100
        // and a span of 800.
        float progressScale = (w - progressOffset * 2) / progressBackground.x();
        progressBackground.f(progressScale);
        progressBackground.b(progressOffset);
        progressBackground.c(logoImage.w() / 2.0f - progressBar.y() / 2.0f);

        // The bar reuses the background's scale and position so that the two line up.
        progressBar.f(progressScale);
        progressBar.b(progressBackground.v());
        progressBar.c(progressBackground.w());
    }
}
