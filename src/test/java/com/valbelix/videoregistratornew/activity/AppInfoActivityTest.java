/*
 * Checks the about screen: its text, the web-site button's view intent, and the two ways back.
 * When the activity is the task root, back starts MainActivity on tab 4 and finishes. When it is
 * not, back only finishes, so the screen below shows again.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.widget.TextView;

import com.valbelix.videoregistratornew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {
    @Test
    public void showsTheAboutTextOpensTheSiteAndGoesBackToTheProfileTab() {
        AppInfoActivity activity = Robolectric.setupActivity(AppInfoActivity.class);
        String about = ((TextView) activity.findViewById(R.id.info_text)).getText().toString();
        assertTrue(about, about.startsWith("OKO records video and sound"));

        activity.findViewById(R.id.buttonGoToWebSite).performClick();
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://videoapp.example", site.getDataString());

        // The activity is the task root by default here, so nothing sits beneath it and
        // MainActivity has to be started explicitly.
        activity.onBackPressed();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(4, main.getIntExtra(MainActivity.START_TAB, 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheProfileTabReturnsToIt() {
        AppInfoActivity activity = Robolectric.setupActivity(AppInfoActivity.class);
        // Marking it as not the task root means a screen sits below it to return to.
        shadowOf(activity).setIsTaskRoot(false);
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
