/*
 * Builds the Android launcher under Robolectric and checks what it gives the engine. It expects a
 * MatchGame as the listener and the immersive flags once the activity is created. It expects low
 * profile only after the window gets focus. It expects an input that neither reports nor listens
 * to the accelerometer, even though the shadow phone has one.
 */
package co.milero.demos.match3.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import co.milero.demos.match3.MatchGame;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    @Test
    public void handsTheGameAndItsSettingsToTheEngine() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // A real accelerometer is added, so the later checks show that the game turned it off
        // rather than found none.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        // Only create runs here, so the first flag check sees the state right after onCreate.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).create();
        AndroidLauncher launcher = controller.get();
        assertTrue(launcher.getApplicationListener() instanceof MatchGame);

        // Immersive mode is applied last when the backend starts, the hidden status bar last when the window gets focus.
        View decor = launcher.getWindow().getDecorView();
        int immersive = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The mask checks that these three bits are set and ignores any others.
        assertEquals(immersive, decor.getSystemUiVisibility() & immersive);
        // resume is when the input registers sensors, so the listener check below needs it.
        controller.start().resume().visible();
        launcher.onWindowFocusChanged(true);
        // Exact equality: after focus no immersive bit is left, only low profile.
        assertEquals(View.SYSTEM_UI_FLAG_LOW_PROFILE, decor.getSystemUiVisibility());

        // The input takes the sensors from the configuration when the game resumes: none, though the phone has one.
        AndroidApplicationConfiguration config = ReflectionHelpers.getField(launcher.getInput(), "config");
        assertFalse(config.useAccelerometer);
        assertFalse(config.useCompass);
        assertFalse(launcher.getInput().isPeripheralAvailable(Input.Peripheral.Accelerometer));
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }
}
