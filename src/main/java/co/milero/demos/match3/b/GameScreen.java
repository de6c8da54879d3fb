package co.milero.demos.match3.b;

import co.milero.demos.match3.AssetService;
import co.milero.demos.match3.board.GameBoard;
import co.milero.demos.match3.board.GameListener;
import co.milero.demos.match3.board.GemType;
import co.milero.demos.match3.c.BoardScaler;
import co.milero.demos.match3.models.Level;
import co.milero.demos.match3.models.Match;

import com.badlogic.gdx.a.f;
import com.badlogic.gdx.f.a.b.d;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.h;
import com.badlogic.gdx.p;
import com.badlogic.gdx.s;
import com.badlogic.gdx.utils.u;

public class GameScreen implements GameListener, p, s {
    /**
     * Computed once when the class loads and fixed afterwards.
     */
    private static final float margin = 15f * h.b.d();

    //-- Singleton instance
    static volatile GameScreen instance = null;

    //-- Resources

    private String levelPath;
    private b_2 background;
    private com.badlogic.gdx.f.a.h stage;
    private GameBoard board;
    private com.badlogic.gdx.f.a.b.c scoreLabel;
    private int score;

    /**
     * Only the first call's levelPath is used. Later paths are ignored while the instance exists.
     */
    public static GameScreen getInstance(String levelPath) {
        if (instance == null)
            synchronized (GameScreen.class) {
                if (instance == null)
                    instance = new GameScreen(levelPath);
            }
        return instance;
    }

    public GameScreen(String levelPath) {
        this.levelPath = levelPath;
    }

    /**
     * Every input callback returns false, leaving the event unhandled here.
     */
    @Override
    public boolean a(int keycode) {
        return false;
    }

    @Override
    public boolean b(int keycode) {
        return false;
    }

    @Override
    public boolean a(char character) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean b(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean a(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean c(int amount) {
        return false;
    }

    @Override
    public void b() {
        f assets = AssetService.getInstance();;

        // Reading and deserializing level model
        assets.b(levelPath, String.class);
        assets.d();
        String levelJsonData = assets.a(levelPath);
        u json = new u();
        Level level = json.a(Level.class, levelJsonData);

        // Prepare game board
        stage = new com.badlogic.gdx.f.a.h();
        background = new com.badlogic.gdx.f.a.b.b(assets.a("match/background.jpg", com.badlogic.gdx.graphics.s.class));
        d labelStyle = new d(new com.badlogic.gdx.graphics.g2d.b(), com.badlogic.gdx.graphics.b.c);
        // The label starts from the current score, which is not reset in b() and so carries over
        // on the singleton.
        scoreLabel = new com.badlogic.gdx.f.a.b.c(String.valueOf(score), labelStyle);
        scoreLabel.h(1.5f);
        scoreLabel.a(com.badlogic.gdx.graphics.b.b);

        // Creating game board
        board = new GameBoard(
               assets.a("match/board.png", com.badlogic.gdx.graphics.s.class),
               level,
               this
        );

        stage.b(background);
        stage.b(board);
        stage.b(scoreLabel);
    }

    @Override
    public void a(float delta) {
        stage.a(h.b.c());
        stage.a();
    }

    @Override
    public void a_(int width, int height) {
        background.c(width, height);
        layoutBoard(width, height);
        scoreLabel.a(margin, height - scoreLabel.y() - margin);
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
     * Scales and center blocks component to fit screen
     */
    private void layoutBoard(int screenWidth, int screenHeight) {
        // The board fills the width minus a margin on each side: width 1080 with margin 15 gives
        // 1050 / board.x().
        float scale = (screenWidth - margin * 2) / board.x();
        BoardScaler.scale(board, scale);

        // Centering reads x() and y() again, after the scaling has changed them.
        board.a((screenWidth - board.x()) / 2, (screenHeight - board.y()) / 2);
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
        // Each unit of getCount() is worth 10, so a count of 4 adds 40.
        score += match.getCount() * 10;
        scoreLabel.a(String.valueOf(score));
    }
}
