/*
 * Tests profile editing against a TestServer. The user's first name, last name and notes are set
 * through the API before the activity opens, so the form must load them from the server. Saving
 * sends the edited fields, updates the stored display name and finishes the screen with a toast.
 */
package com.valbelix.videoregistratornew.activity;

import android.os.Looper;
import android.widget.EditText;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {
    private static final String EMAIL = "ann@example.org";

    private TestServer server;
    private EditProfileActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn(EMAIL, "Ann Smith");
        // Seeds the profile before the activity starts, so its load finds these values.
        ApiClient.getService().updateUser("Ann", "Smith", "Night shifts").execute();
        activity = Robolectric.setupActivity(EditProfileActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 100 times, idling the main looper and sleeping 100 ms each round, about 10 s in
     * all, then fails if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void loadsTheProfileAndSavesTheNewName() throws Exception {
        // The profile loads asynchronously, so the test waits for the notes field and then checks
        // the name fields as already filled.
        waitFor(() -> field(R.id.edit_profile_notes).getText().toString().equals("Night shifts"));
        assertEquals("Ann", field(R.id.edit_profile_first_name).getText().toString());
        assertEquals("Smith", field(R.id.edit_profile_last_name).getText().toString());

        field(R.id.edit_profile_first_name).setText("Anna");
        field(R.id.edit_profile_notes).setText("Days");
        activity.findViewById(R.id.save_edited_name).performClick();

        waitFor(activity::isFinishing);
        assertEquals("Anna", server.server.getBackend().getUser(EMAIL).getFirstName());
        assertEquals("Days", server.server.getBackend().getUser(EMAIL).getNotes());
        // The saved display name joins the new first name with the unchanged last name: Anna and
        // Smith give Anna Smith.
        assertEquals("Anna Smith", Util.getGoogleUserNameFromPrefs());
        assertEquals(activity.getString(R.string.your_oko_urername_has_changed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFromTheProfileTabReturnsToIt() {
        // Not being the task root, back only finishes and starts no other screen.
        shadowOf(activity).setIsTaskRoot(false);
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
