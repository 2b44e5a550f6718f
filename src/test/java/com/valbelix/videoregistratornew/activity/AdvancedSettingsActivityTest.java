package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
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
        TestDevice.addBackCamera();
        activity = Robolectric.setupActivity(AdvancedSettingsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void offersTheCameraAndAcceptOpensTheTestRecording() {
        Spinner sizes = activity.findViewById(R.id.spinner_resolution_new);
        assertEquals(2, sizes.getCount());
        assertEquals("320x240", sizes.getItemAtPosition(0));
        assertEquals("640x480", sizes.getItemAtPosition(1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radioButtonFrameRate15New).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.radioButtonFrameRate30New).getVisibility());

        // 640x480 applies the 480p profile
        sizes.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2000000", text(R.id.textViewVideoBitrateNew));
        activity.findViewById(R.id.radioButtonDuration10New).performClick();
        activity.findViewById(R.id.radioButtonFrameRate15New).performClick();
        activity.findViewById(R.id.imageViewButtonAdvancedSettingsAccept).performClick();

        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestRecordActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("return_to_main", false));
        VideoSettings settings = test.getParcelableExtra("settings");
        assertEquals(640, settings.getVideoFrameWidth());
        assertEquals(480, settings.getVideoFrameHeight());
        assertEquals(2000000, settings.getVideoBitRate());
        assertEquals("THREE_GPP", settings.getFileFormat());
        assertEquals(15, settings.getVideoFrameRate());
        assertEquals(10000, settings.getDuration());
        assertEquals(10000, activity.getSharedPreferences("duration", 0).getInt("duration", 0));
        assertEquals(10000, ThisApplication.duration);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bitrateStepsStopAtTheLowAndHighProfiles() {
        for (int i = 0; i < 150; i++) {
            activity.findViewById(R.id.video_bitrate_plus).performClick();
            activity.findViewById(R.id.audio_bitrate_minus).performClick();
        }
        assertEquals("6000000", text(R.id.textViewVideoBitrateNew));
        assertEquals("12200", text(R.id.textViewAudioBitrateNew));
        for (int i = 0; i < 150; i++) {
            activity.findViewById(R.id.video_bitrate_minus).performClick();
            activity.findViewById(R.id.audio_bitrate_plus).performClick();
        }
        assertEquals("192000", text(R.id.textViewVideoBitrateNew));
        assertEquals("128000", text(R.id.textViewAudioBitrateNew));
    }

    @Test
    public void cancelReturnsToTheProfileTabOfASignedInUser() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("GOOGLE_USER_EMAIL", "ann@example.org").commit();
        activity.findViewById(R.id.imageViewButtonAdvancedSettingsCancel).performClick();

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra(MainActivity.START_TAB, 0));
        assertTrue(activity.isFinishing());
    }
}
