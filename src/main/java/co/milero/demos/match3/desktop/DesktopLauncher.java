/*
 * Configures a titled 480 x 800 window and hands a new MatchGame to the desktop backend. The
 * backend's constructor then runs the game loop until the window closes.
 */
package co.milero.demos.match3.desktop;

import co.milero.demos.match3.MatchGame;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a portrait window on the engine's desktop backend, standing in for the phone.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Match 3");
        config.setWindowedMode(480, 800);
        new Lwjgl3Application(new MatchGame(), config);
    }
}
