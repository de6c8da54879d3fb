/*
 * Android entry activity that sets up the libGDX backend and starts a new MatchGame.
 */
package co.milero.demos.match3.android;

import android.os.Bundle;

import co.milero.demos.match3.MatchGame;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useAccelerometer = false;
		config.useCompass = false;
        config.hideStatusBar = true;
        config.useImmersiveMode = true;

		// initialize runs after super.onCreate and after every configuration field is set, so the
		// backend starts with accelerometer and compass off in immersive mode.
		initialize(new MatchGame(), config);
	}
}
