/*
 * Robolectric tests for the profile screen between two users linked by a watcher invite. setUp
 * makes Ann invite Bob and Bob accept invite 1, so Ann's outgoing list and Bob's incoming list
 * each hold that single invite. open(outgoing) starts the screen the way the lists do, for the
 * signed-in user's side of the relation. The tests switch location sharing, check the invite flag
 * the backend stores, follow the navigation to the map and the videos, and remove the relation.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.models.User;
import com.valbelix.videoregistratornew.models.WatcherInvite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("ann@example.org", "Ann Smith");
        ApiClient.getService().inviteUser("bob@example.org").execute();
        server.signIn("bob@example.org", "Bob Brown");
        ApiClient.getService().acceptInvite(1).execute();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the profile as the SOS lists do, from the signed-in user's outgoing or incoming invite. */
    private UserProfileActivity open(boolean outgoing) throws Exception {
        // Always takes the first invite. setUp creates exactly one.
        WatcherInvite invite = (outgoing ? ApiClient.getService().getOutgoingInvites()
                : ApiClient.getService().getIncomingInvites()).execute().body().get(0);
        Activity caller = Robolectric.setupActivity(Activity.class);
        // On the outgoing side the profile shows the watcher with Relation.subscriber. On the
        // incoming side it shows the inviting user with Relation.subscription.
        UserProfileActivity.open(caller, invite, outgoing ? invite.getWatcher() : invite.getUser(),
                outgoing ? UserProfileActivity.Relation.subscriber : UserProfileActivity.Relation.subscription, false);
        return Robolectric.buildActivity(UserProfileActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    @Test
    public void sharesLocationFindsOnMapOpensVideosAndRemoves() throws Exception {
        server.signIn("ann@example.org", "Ann Smith");
        UserProfileActivity activity = open(true);
        CompoundButton share = activity.findViewById(R.id.share_location);
        // The Find on map button stays hidden on the outgoing side.
        assertEquals(View.GONE, activity.findViewById(R.id.find_on_map).getVisibility());
        share.performClick();
        // The wait covers both the backend flag and the switch becoming enabled again, so the
        // request has completed before the next step.
        waitFor(() -> server.server.getInvites().get(0).isViewLocation() && share.isEnabled());

        // Bob, watching Ann, now finds her on the map from her profile.
        server.signIn("bob@example.org", "Bob Brown");
        UserProfileActivity ann = open(false);
        // On the incoming side the share switch is hidden, and Find on map opens the location
        // screen for Ann.
        assertEquals(View.GONE, ann.findViewById(R.id.share_location).getVisibility());
        ann.findViewById(R.id.find_on_map).performClick();
        Intent map = shadowOf(ann).getNextStartedActivity();
        assertEquals(UserLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("ann@example.org", map.<User>getParcelableExtra("user").getEmail());

        // Ann is signed in again so that the first screen, still open, makes its next requests as
        // Ann.
        server.signIn("ann@example.org", "Ann Smith");
        share.performClick();
        waitFor(() -> !server.server.getInvites().get(0).isViewLocation() && share.isEnabled());
        activity.findViewById(R.id.users_video).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllVideosByMate.class.getName(), videos.getComponent().getClassName());
        // The videos screen receives Bob's email as the owner of the folders it lists.
        assertEquals("bob@example.org", videos.getStringExtra("MATES_FOLDER_ITEM_OWNER_EMAIL"));

        activity.findViewById(R.id.remove_from_subscriptions).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_remove_from_mates), shadowOf(dialog).getMessage().toString());
        // Confirming the msg_remove_from_mates dialog deletes the invite and then finishes the
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(server.server.getInvites().isEmpty());
    }

    @Test
    public void refusedLocationShareSwitchesBackAndSaysSo() throws Exception {
        server.signIn("ann@example.org", "Ann Smith");
        UserProfileActivity activity = open(true);
        // the relation ends meanwhile, so the server refuses the change
        ApiClient.getService().deleteUserFromWatchers(1).execute();
        CompoundButton share = activity.findViewById(R.id.share_location);
        share.performClick();
        waitFor(share::isEnabled);
        // After the refusal the switch is unchecked again and the something_wrong_try_again toast
        // appears.
        assertFalse(share.isChecked());
        assertEquals(activity.getString(R.string.something_wrong_try_again), ShadowToast.getTextOfLatestToast());
    }
}
