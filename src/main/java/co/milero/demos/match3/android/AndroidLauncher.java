package co.milero.demos.match3.android;

import android.os.Bundle;

import co.milero.demos.match3.MatchGame;

import com.badlogic.gdx.backends.android.a_2;
import com.badlogic.gdx.backends.android.d;

public class AndroidLauncher extends a_2 {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// All settings are assigned before the call below passes the config in.
		d config = new d();
        config.h = false;
		config.i = false;
        config.k = true;
        config.q = true;

		a(new MatchGame(), config);
	}
}
