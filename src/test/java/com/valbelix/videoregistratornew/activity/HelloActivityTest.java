/*
 * Checks that the welcome screen's button replaces it with the test recording screen, started
 * without a settings extra.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;

import com.valbelix.videoregistratornew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelloActivityTest {
    @Test
    public void buttonOpensTheTestRecording() {
        HelloActivity activity = Robolectric.setupActivity(HelloActivity.class);

        // One tap both starts the next screen and finishes this one, so back does not return here.
        activity.findViewById(R.id.buttonHelloActivity).performClick();

        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestRecordActivity.class.getName(), test.getComponent().getClassName());
        assertFalse(test.hasExtra("settings"));
        assertTrue(activity.isFinishing());
    }
}
