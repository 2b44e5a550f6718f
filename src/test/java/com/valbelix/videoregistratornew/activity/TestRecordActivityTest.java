/*
 * Robolectric tests for the test-recording screen, run on the camera that TestDevice provides.
 * open() starts the screen and then calls the preview surface's callbacks itself, with
 * VideoManager's first, since no real surface is ever created. recording() reads the output path
 * of the media recorder held by the screen's private videoManager field. The tests follow the
 * numbered clip files and the hand-off of the settings to CheckConfActivity.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.videorecordutils.VideoManager;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestRecordActivityTest {
    private TestRecordActivity activity;

    @Before
    public void setUp() {
        // setUp runs before each test, so every test gets the back camera and its profiles.
        TestDevice.addBackCamera();
    }

    /** Starts the screen and creates its preview surface, as the device does once it shows. */
    private void open(Intent intent) {
        activity = Robolectric.buildActivity(TestRecordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceView preview = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.test_record_surface_container)).getChildAt(0);
        // the callbacks in the order they were added: VideoManager's comes first
        List<SurfaceHolder.Callback> callbacks = new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks());
        // The sort is stable. Callbacks whose class name starts with VideoManager's, including its
        // nested classes, move to the front, and all the others keep their order.
        callbacks.sort(Comparator.comparing(c -> c.getClass().getName().startsWith(VideoManager.class.getName()) ? 0 : 1));
        for (SurfaceHolder.Callback callback : callbacks) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    private String recording() throws Exception {
        // Reflection ties this helper to the field name "videoManager". Renaming that field makes
        // the lookup throw NoSuchFieldException.
        Field field = TestRecordActivity.class.getDeclaredField("videoManager");
        field.setAccessible(true);
        return shadowOf(((VideoManager) field.get(activity)).getMediaRecorder()).getOutputPath();
    }

    @Test
    public void recordsTwoClipsWithTheGivenSettingsThenOpensTheCheck() throws Exception {
        VideoSettings settings = VideoSettings.getCurrent();
        settings.setFileFormat("MPEG_4");
        // With a 5000 ms duration, each 6000 ms idle covers one clip. After the first idle the
        // recorder writes filename2.mp4, and after the second the check screen is started.
        settings.setDuration(5000);
        open(new Intent().putExtra("settings", settings).putExtra("return_to_main", true));

        assertEquals(new File(Config.getMoviesDir(), "filename1.mp4").getPath(), recording());
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertEquals(new File(Config.getMoviesDir(), "filename2.mp4").getPath(), recording());
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);

        Intent check = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckConfActivity.class.getName(), check.getComponent().getClassName());
        // The settings reach CheckConfActivity as a parcelable extra with the format and duration
        // unchanged.
        VideoSettings passed = check.getParcelableExtra("settings");
        assertEquals("MPEG_4", passed.getFileFormat());
        assertEquals(5000, passed.getDuration());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutSettingsRecordsWithTheSavedOnes() throws Exception {
        // the saved settings come from the high profile: MP4
        open(new Intent());

        assertEquals(new File(Config.getMoviesDir(), "filename1.mp4").getPath(), recording());
    }
}
