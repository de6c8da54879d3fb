/*
 * The playing screen, kept as a lazily created singleton. show() reads the level JSON
 * synchronously through the shared AssetManager and builds a stage holding the background, the
 * GameBoard and a score label. resize() scales and centers the board and pins the label to the top
 * left. The board reports scored matches back through the GameListener callbacks, which add to the
 * score. The InputProcessor methods handle nothing.
 */
package co.milero.demos.match3.screens;

import co.milero.demos.match3.AssetService;
import co.milero.demos.match3.board.GameBoard;
import co.milero.demos.match3.board.GameListener;
import co.milero.demos.match3.board.GemType;
import co.milero.demos.match3.models.Level;
import co.milero.demos.match3.models.Match;
import co.milero.demos.match3.utils.BoardScaler;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Json;

public class GameScreen implements GameListener, InputProcessor, Screen {
    /**
     * Density-scaled margin in pixels; the static initializer reads Gdx.graphics, so the class
     * must first load after the backend has started.
     */
    private static final float margin = 15f * Gdx.graphics.getDensity();

    //-- Singleton instance
    static volatile GameScreen instance = null;

    //-- Resources

    private String levelPath;
    private Actor background;
    private Stage stage;
    private GameBoard board;
    private Label scoreLabel;
    private int score;

    /**
     * Double-checked locking on the volatile field; the level path is used only by the first call,
     * and later calls return the existing screen whatever path they pass.
     */
    public static GameScreen getInstance(String levelPath) {
        if (instance == null)
            synchronized (GameScreen.class) {
                if (instance == null)
                    instance = new GameScreen(levelPath);
            }
        return instance;
    }

    /**
     * The constructor is public, so instances can also be made without going through getInstance.
     */
    public GameScreen(String levelPath) {
        this.levelPath = levelPath;
    }

    /**
     * Every input callback returns false, reporting the event as not handled.
     */
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public void show() {
        // Relies on the String loader that LoadingScreen.loadAssets registers, since the level
        // file is loaded as a String.
        AssetManager assets = AssetService.getInstance();

        // Reading and deserializing level model
        assets.load(levelPath, String.class);
        // finishLoading blocks until everything queued is loaded, so the level text and any assets
        // still pending from LoadingScreen are ready before the get calls below.
        assets.finishLoading();
        String levelJsonData = assets.get(levelPath);
        Json json = new Json();
        // Json maps the file's fields onto a new Level instance.
        Level level = json.fromJson(Level.class, levelJsonData);

        // Prepare game board
        stage = new Stage();
        background = new Image(assets.get("match/background.jpg", Texture.class));
        // A BitmapFont built with no arguments uses libGDX's built-in default font.
        LabelStyle labelStyle = new LabelStyle(new BitmapFont(), Color.WHITE);
        // The label starts from the current score, which is not reset in show() and so carries over
        // on the singleton.
        scoreLabel = new Label(String.valueOf(score), labelStyle);
        scoreLabel.setFontScale(1.5f);
        // The label color multiplies the style's white font color, so the text draws black.
        scoreLabel.setColor(Color.BLACK);

        // Creating game board
        board = new GameBoard(
               assets.get("match/board.png", Texture.class),
               level,
               this
        );

        // Actors draw in the order they are added: background first, then the board, with the
        // score on top.
        stage.addActor(background);
        stage.addActor(board);
        stage.addActor(scoreLabel);
    }

    @Override
    public void render(float delta) {
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // setScreen calls show() before the first resize, so the background, board and label exist
        // here.
        background.setSize(width, height);
        layoutBoard(width, height);
        // Top-left placement: for height 1920, a label 30 high and margin 15, y = 1920 - 30 - 15 =
        // 1875.
        scoreLabel.setPosition(margin, height - scoreLabel.getHeight() - margin);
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
     * Scales and center blocks component to fit screen
     */
    private void layoutBoard(int screenWidth, int screenHeight) {
        // The board fills the width minus a margin on each side: width 1080 with margin 15 gives
        // 1050 / board.getWidth().
        float scale = (screenWidth - margin * 2) / board.getWidth();
        BoardScaler.scale(board, scale);

        // Centering reads getWidth() and getHeight() again, after the scaling has changed them.
        board.setPosition((screenWidth - board.getWidth()) / 2, (screenHeight - board.getHeight()) / 2);
    }

    /**
     * Tile cleared
     */
    @Override
    public void onTileCleared(GemType tileType) {

    }

    /**
     * Points awarded
     */
    @Override
    public void onPointsAwarded(Match match) {
        // Each matched tile is worth 10 points, so a match counting 3 tiles adds 30.
        score += match.getCount() * 10;
        scoreLabel.setText(String.valueOf(score));
    }
}
