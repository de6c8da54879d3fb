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

import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.h;
import com.badlogic.gdx.math.ac;
import com.badlogic.gdx.p;
import com.badlogic.gdx.s;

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
    public static s firstScreen;
    /** What the game registered for touches: the board. */
    public static p touches;
    public static c scoreLabel;

    /** Starts the game with the engine's random numbers seeded, and waits for the board on a 480 x 800 screen of density 1. */
    public static void start(long seed) throws Exception {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        Answer<Void> success = call -> {
            call.<IntBuffer>getArgument(2).put(0, 1);
            return null;
        };
        doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        h.g = gl;
        h.gl20 = gl;
        ac.random.setSeed(seed);

        Input input = mock(Input.class);
        game = new MatchGame();
        new HeadlessApplication(game);
        // Before the first frame: the headless graphics report a 0 x 0 screen of density 0; this one is a phone's.
        onLoop(() -> {
            h.d = input;
            h.b = mock(Graphics.class, delegatesTo(h.b));
            when(h.b.a()).thenReturn(480);
            when(h.b.b()).thenReturn(800);
            when(h.b.d()).thenReturn(1f);
        });
        // The game was created before that step ran; its art takes several frames to load.
        firstScreen = game.getScreen();
        ArgumentCaptor<p> registered = ArgumentCaptor.forClass(p.class);
        verify(input, timeout(20000)).a(registered.capture());
        touches = registered.getValue();
        for (b_2 actor : ((b_2) touches).r().getActors()) {
            if (actor instanceof c) {
                scoreLabel = (c) actor;
            }
        }
    }

    public static int score() {
        return Integer.parseInt(scoreLabel.getText().toString());
    }

    /** Runs a step between two frames and waits for it. */
    public static <T> T onLoop(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<T>(step);
        h.a.postRunnable(task);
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
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!onLoop(condition)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
