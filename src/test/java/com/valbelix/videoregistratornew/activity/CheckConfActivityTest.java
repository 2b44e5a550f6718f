/*
 * Tests the screen that shows two test clips recorded with candidate video settings and lets the
 * user play them. From there the user either goes back to adjust the settings or accepts them. The
 * settings arrive as a parcelable extra and are saved only on accept; without the extra the saved
 * settings are used. Destroying the activity deletes both clips from the movies directory.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.widget.TextView;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckConfActivityTest {
    @Test
    public void showsAndPlaysTheClipsReturnsToTheSettingsAndAcceptSavesThem() throws Exception {
        // A back camera is registered before the activity opens.
        TestDevice.addBackCamera();
        File clip1 = new File(Config.getMoviesDir(), "filename1.mp4");
        File clip2 = new File(Config.getMoviesDir(), "filename2.mp4");
        // Sizes are shown in units of 1000 bytes with two decimals: 123456 bytes gives 123.46 and
        // 2000 gives 2.00.
        Files.write(clip1.toPath(), new byte[123456]);
        Files.write(clip2.toPath(), new byte[2000]);
        // the tested settings, not saved yet (the saved ones record 30 s clips)
        VideoSettings settings = VideoSettings.getCurrent();
        settings.setFileFormat("MPEG_4");
        settings.setDuration(10000);
        // The changed settings object goes into the intent; the stored duration stays at 30000
        // until accept, as the check after the return button shows.
        ActivityController<CheckConfActivity> controller = Robolectric.buildActivity(CheckConfActivity.class,
                new Intent().putExtra("settings", settings)).setup();
        CheckConfActivity activity = controller.get();

        assertEquals("123.46 Кб", ((TextView) activity.findViewById(R.id.textViewPlayVideoSize1)).getText().toString());
        assertEquals("2.00 Кб", ((TextView) activity.findViewById(R.id.textViewPlayVideoSize2)).getText().toString());

        activity.findViewById(R.id.imageViewPlayVideo2).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        // The clip is shared through the app's content provider with read permission rather than
        // as a file path; the provider reports the .mp4 name as video/mp4.
        assertEquals("content://com.valbelix.videoregistratornew.provider/test/filename2.mp4", play.getDataString());
        assertEquals("video/mp4", activity.getContentResolver().getType(play.getData()));
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The player is asked to close itself when playback ends.
        assertTrue(play.getBooleanExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, false));

        // Returning hands the still unsaved settings back to the advanced settings screen.
        activity.findViewById(R.id.imageViewButtonReturnSettings).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdvancedSettingsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(10000, ((VideoSettings) back.getParcelableExtra("settings")).getDuration());
        assertEquals(30000, VideoSettings.getCurrent().getDuration());

        // Accept saves the tested format and duration and moves on to the sign-in screen.
        activity.findViewById(R.id.imageViewButtonAccept).performClick();
        assertEquals(GoogleDriveActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("MPEG_4", VideoSettings.getCurrent().getFileFormat());
        assertEquals(10000, VideoSettings.getCurrent().getDuration());
        // Destroying the activity must delete both clips.
        controller.destroy();
        assertFalse(clip1.exists());
        assertFalse(clip2.exists());
    }

    @Test
    public void opensWithoutSettingsOnTheSavedOnes() throws Exception {
        TestDevice.addBackCamera();
        // No settings extra is given, so the clip name uses the saved format's extension.
        File clip1 = new File(Config.getMoviesDir(), "filename1" + VideoSettings.getCurrent().getFileExt());
        Files.write(clip1.toPath(), new byte[5000]);
        ActivityController<CheckConfActivity> controller = Robolectric.buildActivity(CheckConfActivity.class).setup();

        // 5000 bytes shows as 5.00.
        assertEquals("5.00 Кб", ((TextView) controller.get().findViewById(R.id.textViewPlayVideoSize1)).getText().toString());
        controller.destroy();
        assertFalse(clip1.exists());
    }
}
