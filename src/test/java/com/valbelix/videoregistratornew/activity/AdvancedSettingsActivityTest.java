/*
 * Checks that AdvancedSettingsActivity builds its choices from the camera that TestDevice adds,
 * and that accepting passes the chosen VideoSettings to TestRecordActivity. setUp adds the camera
 * before the activity is created and idles the main looper, so any setup work the activity posts
 * has already run.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsActivityTest {
    private AdvancedSettingsActivity activity;

    @Before
    public void setUp() {
        // The camera has to exist before setupActivity, because the screen reads the camera while
        // it is being created.
        TestDevice.addBackCamera();
        activity = Robolectric.setupActivity(AdvancedSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void offersTheCameraAndAcceptOpensTheTestRecording() {
        Spinner sizes = activity.findViewById(R.id.spinner_resolution_new);
        // The two sizes and the visible frame-rate buttons follow from what
        // TestDevice.addBackCamera sets up.
        assertEquals(2, sizes.getCount());
        assertEquals("320x240", sizes.getItemAtPosition(0));
        assertEquals("640x480", sizes.getItemAtPosition(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radioButtonFrameRate15New).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.radioButtonFrameRate30New).getVisibility());

        // 640x480 applies the 480p profile
        sizes.setSelection(1);
        // Idling lets the spinner's selection listener run before the bitrate field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000000", text(R.id.textViewVideoBitrateNew));
        click(R.id.radioButtonDuration10New);
        click(R.id.radioButtonFrameRate15New);
        click(R.id.imageViewButtonAdvancedSettingsAccept);

        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestRecordActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("return_to_main", false));
        VideoSettings settings = test.getParcelableExtra("settings");
        assertEquals(640, settings.getVideoFrameWidth());
        assertEquals(480, settings.getVideoFrameHeight());
        // The bitrate shown in the field is the bitrate passed on.
        assertEquals(2000000, settings.getVideoBitRate());
        assertEquals("THREE_GPP", settings.getFileFormat());
        assertEquals(15, settings.getVideoFrameRate());
        // Duration is in milliseconds: the 10 button gives 10000, and the same value is saved in
        // the "duration" preferences.
        assertEquals(10000, settings.getDuration());
        assertEquals(10000, activity.getSharedPreferences("duration", 0).getInt("duration", 0));
        // Accepting starts the test recording and closes this screen.
        assertTrue(activity.isFinishing());
    }
}
