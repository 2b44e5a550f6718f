/*
 * Drives AddNewContactActivity against the stub server. An address that fails the screen's check
 * gets a toast and sends nothing, a valid one becomes an invite on the server, and each backend
 * refusal appears as its own toast. What back does depends on whether the screen is the root of
 * its task. Each test starts a fresh server signed in as Ann and stops it afterwards.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddNewContactActivityTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // start() clears the app's static singletons before the server starts, so no state carries
        // over from an earlier test.
        server = TestServer.start();
        server.signIn("ann@example.org", "Ann Smith");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the address into a new screen, taps send and waits for the toast. */
    private AddNewContactActivity send(String email) throws Exception {
        // Cleared so that the wait below finishes on this send's toast, not on one left from an
        // earlier send.
        ShadowToast.reset();
        AddNewContactActivity activity = Robolectric.buildActivity(AddNewContactActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_email)).setText(email);
        activity.findViewById(R.id.send_request_to_email).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    @Test
    public void invitesGoodAddressRefusesBadOneAndShowsBackendErrors() throws Exception {
        // An address without a top-level domain is refused on the device, and the server gets no
        // invite.
        AddNewContactActivity activity = send("bob@example");
        assertEquals(activity.getString(R.string.wrong_email), ShadowToast.getTextOfLatestToast());
        assertTrue(server.server.getInvites().isEmpty());
        activity = send("bob@example.org");
        assertEquals(activity.getString(R.string.your_invite_was_sent) + " bob@example.org", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("bob@example.org", server.server.getInvites().get(0).getTargetEmail());

        // The stub is expected to number invites from 1 in the order they are made, so Bob's
        // invite is 1, Carol's 2 and Dave's 3. Each recipient then signs in to answer their own
        // invite.
        ApiClient.getService().inviteUser("carol@example.org").execute();
        ApiClient.getService().inviteUser("dave@example.org").execute();
        server.signIn("bob@example.org", "Bob Brown");
        ApiClient.getService().acceptInvite(1).execute();
        server.signIn("carol@example.org", "Carol White");
        ApiClient.getService().declineInvite(2).execute();
        // Signing back in makes Ann's server token current again for the sends below.
        server.signIn("ann@example.org", "Ann Smith");
        send("bob@example.org");
        assertEquals(activity.getString(R.string.error_watcher_accepted_your_invite), ShadowToast.getTextOfLatestToast());
        send("carol@example.org");
        assertEquals(activity.getString(R.string.error_watcher_rejected_your_invite), ShadowToast.getTextOfLatestToast());
        activity = send("dave@example.org");
        assertEquals(activity.getString(R.string.error_invitation_to_this_watcher_sent), ShadowToast.getTextOfLatestToast());
        // After a refusal the field is enabled again, so the user can correct the address.
        assertTrue(activity.findViewById(R.id.edit_email).isEnabled());
        // None of the three refused sends added an invite.
        assertEquals(3, server.server.getInvites().size());
    }

    @Test
    public void backReturnsToTheOpeningScreenOrAloneToTheOutgoingList() {
        AddNewContactActivity fromList = Robolectric.setupActivity(AddNewContactActivity.class);
        // Not the task root means there is a screen below, so back only finishes this one.
        shadowOf(fromList).setIsTaskRoot(false);
        fromList.onBackPressed();
        assertNull(shadowOf(fromList).getNextStartedActivity());
        assertTrue(fromList.isFinishing());

        // Left as the task root, so back opens MainActivity on the outgoing-invites tab instead of
        // closing the app.
        AddNewContactActivity alone = Robolectric.setupActivity(AddNewContactActivity.class);
        alone.onBackPressed();
        Intent main = shadowOf(alone).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra(MainActivity.START_TAB, 0));
        assertEquals(1, main.getIntExtra("ACTIVE_INNER_TAB", 0));
    }
}
