/*
 * Checks that shaking the device starts an SOS recording only while SOS on shake is enabled. While
 * the setting is off, neither a screen-on broadcast nor ShakeItService.start starts the service.
 * Once it is on, the screen-on broadcast starts ShakeItService. The test runs that service with
 * the sent intent, then feeds it accelerometer readings through the shadow SensorManager. The
 * result it watches for is a MainActivity start marked as an SOS recording.
 */
package com.valbelix.videoregistratornew.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.fragments.MainVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShakeItServiceTest {

    private TestServer test;
    private Application app;
    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void setUp() throws Exception {
        test = TestServer.start();
        test.signIn("shaker@example.org", "Sid Shaker");
        app = (Application) TestServer.context();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the service can find one to register its listener on.
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    @After
    public void tearDown() {
        test.stop();
    }

    @Test
    public void shakeStartsAnSosRecordingOnlyWithSosOnShakeOn() {
        // off: neither the screen coming on nor start() runs the detector
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Idling the main looper lets the broadcast's receivers run before the started services
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShakeItService.start(app);
        // getNextStartedService consumes what it returns, so the later check sees only services
        // started after the setting changes.
        assertNull(shadowOf(app).getNextStartedService());

        Config.setSosOnShake(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ShakeItService.class.getName(), service.getComponent().getClassName());
        // Creates the service with the intent it was started with and runs onStartCommand once, so
        // it registers for sensor events.
        Robolectric.buildService(ShakeItService.class, service).create().startCommand(0, 1);

        // Three readings at 1.5 g start nothing, while three at 4 g start MainActivity. The
        // trigger threshold lies between those two strengths.
        shake(1.5f, 3);
        assertNull(shadowOf(app).getNextStartedActivity());
        shake(4f, 3);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra(MainActivity.START_RECORD, false));
        assertTrue(started.getBooleanExtra(MainVideoFragment.EXTRA_SOS, false));
    }

    /** count readings of g times gravity, 300 ms apart. */
    private void shake(float g, int count) {
        for (int i = 0; i < count; i++) {
            // The main looper clock advances 300 ms before each reading, so the readings are
            // spaced in time as the service sees them.
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{0f, 0f, g * SensorManager.GRAVITY_EARTH}).build());
        }
    }
}
