/*
 * Boots the real game on the headless backend and lets tests act on its loop thread. start mocks
 * GL just enough for shaders to compile and link, then seeds the random numbers so the board is
 * known. It then launches the loop thread and, on that thread, swaps in a phone-sized Graphics and
 * a mock Input. Finally it waits until the game registers its board for touches. onLoop and
 * waitUntil post work between frames and block the test thread for it, so tests touch board state
 * only where the game itself does.
 */
package co.milero.demos.match3;

import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.nio.IntBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.mockito.ArgumentCaptor;
import org.mockito.stubbing.Answer;

/**
 * Runs MatchGame on the engine's headless backend, which has no GL: a GL20 mock stands in for it.
 */
public final class Engine {
    public static MatchGame game;
    /** The first screen that the game showed. */
    public static Screen firstScreen;
    /** What the game registered for touches: the board. */
    public static InputProcessor touches;
    public static Label scoreLabel;

    /** Starts the game with the engine's random numbers seeded, and waits for the board on a 480 x 800 screen of density 1. */
    public static void start(long seed) throws Exception {
        GL20 gl = mock(GL20.class);
        // Returns non-zero handles, since zero would read as a failed create.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Writes 1, GL_TRUE, into the status buffer passed as the third argument, so every compile
        // and link reports success.
        Answer<Void> success = call -> {
            call.<IntBuffer>getArgument(2).put(0, 1);
            return null;
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Set before the application starts, so the game's create on the loop thread already sees
        // the mock.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // MathUtils.random picks the gems, so a seed fixes the board the tests see, given the same
        // order of draws.
        MathUtils.random.setSeed(seed);

        Input input = mock(Input.class);
        game = new MatchGame();
        new HeadlessApplication(game);
        // Before the first frame: the headless graphics report a 0 x 0 screen of density 0; this one is a phone's.
        onLoop(() -> {
            Gdx.input = input;
            // delegatesTo keeps every other call on the headless graphics; only the three calls
            // stubbed below change.
            Gdx.graphics = mock(Graphics.class, delegatesTo(Gdx.graphics));
            when(Gdx.graphics.getWidth()).thenReturn(480);
            when(Gdx.graphics.getHeight()).thenReturn(800);
            when(Gdx.graphics.getDensity()).thenReturn(1f);
        });
        // The game was created before that step ran; its art takes several frames to load.
        firstScreen = game.getScreen();
        ArgumentCaptor<InputProcessor> registered = ArgumentCaptor.forClass(InputProcessor.class);
        // Registering an input processor is the sign that the board is built; up to 20 seconds are
        // allowed for the loading frames.
        verify(input, timeout(20000)).setInputProcessor(registered.capture());
        touches = registered.getValue();
        // Takes the last Label on the board's stage as the score label.
        for (Actor actor : ((Actor) touches).getStage().getActors()) {
            if (actor instanceof Label) {
                scoreLabel = (Label) actor;
            }
        }
    }

    public static int score() {
        // Integer.parseInt throws if the label holds anything but an integer.
        return Integer.parseInt(scoreLabel.getText().toString());
    }

    /** Runs a step between two frames and waits for it. */
    public static <T> T onLoop(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<T>(step);
        Gdx.app.postRunnable(task);
        // A failing assertion inside the step comes back as an ExecutionException; a step still
        // running after 10 seconds raises a TimeoutException.
        return task.get(10, TimeUnit.SECONDS);
    }

    public static void onLoop(Runnable step) throws Exception {
        onLoop(() -> {
            step.run();
            return null;
        });
    }

    /** Waits, frame by frame, until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds; the condition itself runs on the loop thread on each check.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!onLoop(condition)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // The pause lets frames and actions advance between checks.
            Thread.sleep(20);
        }
    }
}
