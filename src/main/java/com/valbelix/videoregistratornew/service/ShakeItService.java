/*
 * While the "SOS on shake" setting is on, counts strong accelerometer readings as shakes and, once
 * enough fall inside one time window, opens MainActivity to record an SOS. Both start() and
 * onStartCommand check Config.getSosOnShake(), so the service stops itself if the setting is off
 * when a start arrives. onCreate registers the sensor listener and onDestroy removes it. The shake
 * state (first and last shake time, count) is kept in fields that only onSensorChanged reads and
 * writes.
 */
package com.valbelix.videoregistratornew.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.SystemClock;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.fragments.MainVideoFragment;

/**
 * While "SOS on shake" is on, watches the accelerometer. A few strong shakes within a short
 * window start an SOS recording: MainActivity with start_record and sos.
 */
public class ShakeItService extends Service implements SensorEventListener {

    /** Acceleration, in units of g, above which a reading counts as a shake. */
    static final float SHAKE_THRESHOLD_G = 2.7f;
    /** Readings closer together than this count as one shake. */
    static final long SHAKE_GAP_MS = 250;
    /** The shakes must all fall within this window. */
    static final long SHAKE_WINDOW_MS = 1500;
    /**
     * Number of separate shakes within SHAKE_WINDOW_MS that starts the SOS recording.
     */
    static final int SHAKES_FOR_SOS = 3;

    /**
     * Null when the system gives no sensor service; then no listener is registered and onDestroy
     * skips the unregister.
     */
    private SensorManager sensorManager;
    /**
     * Both times come from SystemClock.elapsedRealtime(), so changing the wall clock does not
     * affect the window or the gap.
     */
    private long firstShakeTime;
    private long lastShakeTime;
    /**
     * Zero means no window is open; the next shake starts a new one.
     */
    private int shakeCount;

    /**
     * Starts listening only when Config.getSosOnShake() is on.
     */
    public static void start(Context context) {
        if (!Config.getSosOnShake()) {
            return;
        }
        try {
            context.startService(new Intent(context, ShakeItService.class));
        } catch (IllegalStateException e) {
            // not allowed to start services from the background
            e.printStackTrace();
        }
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, ShakeItService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // On a device without an accelerometer the service keeps running but never gets a reading.
        Sensor accelerometer = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart with START_STICKY arrives here too, so the setting is checked again in case it
        // was turned off in the meantime.
        if (!Config.getSosOnShake()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Length of the acceleration vector in g; a phone lying still reads about 1. Example:
        // x=20, y=15, z=9.81 gives sqrt(721.2)=26.86, and 26.86/9.81=2.74, which is above 2.7 and
        // counts.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        if (g < SHAKE_THRESHOLD_G) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A reading within 250 ms of the last counted shake is the same shake; lastShakeTime is
        // not moved, so a long jolt does not keep extending itself.
        if (shakeCount > 0 && now - lastShakeTime < SHAKE_GAP_MS) {
            return;
        }
        // Shakes at 0, 400 and 1600 ms: 1600-0 is over 1500, so the count restarts and 1600
        // becomes the first shake of a new window, with a count of 1.
        if (shakeCount == 0 || now - firstShakeTime > SHAKE_WINDOW_MS) {
            shakeCount = 0;
            firstShakeTime = now;
        }
        lastShakeTime = now;
        shakeCount++;
        // Shakes at 0, 300 and 700 ms reach 3 and start the SOS; resetting the count means another
        // SOS needs three new shakes.
        if (shakeCount >= SHAKES_FOR_SOS) {
            shakeCount = 0;
            startSosRecording();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void startSosRecording() {
        Intent intent = new Intent(this, MainActivity.class);
        // Starting an activity from a Service context needs NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(MainActivity.START_RECORD, true);
        intent.putExtra(MainVideoFragment.EXTRA_SOS, true);
        startActivity(intent);
    }
}
