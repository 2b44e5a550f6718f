package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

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

import java.util.List;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    /** Opens the profile as the SOS lists do, for the first invite of the signed-in user's list. */
    private UserProfileActivity open(boolean outgoing) throws Exception {
        List<WatcherInvite> invites = (outgoing ? ApiClient.getService().getOutgoingInvites()
                : ApiClient.getService().getIncomingInvites()).execute().body();
        WatcherInvite invite = invites.get(0);
        Activity caller = Robolectric.setupActivity(Activity.class);
        UserProfileActivity.open(caller, invite, outgoing ? invite.getWatcher() : invite.getUser(),
                outgoing ? UserProfileActivity.Relation.subscriber : UserProfileActivity.Relation.subscription, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
    }

    @Test
    public void watcherProfileSharesLocationOpensVideosAndRemoves() throws Exception {
        server.signIn("ann@example.org", "Ann Smith");
        UserProfileActivity activity = open(true);
        assertEquals("Bob Brown", ((TextView) activity.findViewById(R.id.username)).getText().toString());
        CompoundButton share = activity.findViewById(R.id.share_location);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.find_on_map).getVisibility());

        share.performClick();
        waitFor(() -> server.server.getInvites().get(0).isViewLocation() && share.isEnabled());
        share.performClick();
        waitFor(() -> !server.server.getInvites().get(0).isViewLocation() && share.isEnabled());

        activity.findViewById(R.id.users_video).performClick();
        Intent videos = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllVideosByMate.class.getName(), videos.getComponent().getClassName());
        assertEquals("bob@example.org", videos.getStringExtra("MATES_FOLDER_ITEM_OWNER_EMAIL"));

        activity.findViewById(R.id.remove_from_subscriptions).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.msg_remove_from_mates), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
        assertTrue(server.server.getInvites().isEmpty());
    }

    @Test
    public void sharedLocationShowsFindOnMap() throws Exception {
        int bobId = server.server.getBackend().getUser("bob@example.org").getId();
        server.signIn("ann@example.org", "Ann Smith");
        ApiClient.getService().changeViewLocation(bobId, 1).execute();
        server.signIn("bob@example.org", "Bob Brown");
        UserProfileActivity activity = open(false);
        assertEquals(View.GONE, activity.findViewById(R.id.share_location).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unsubscribe).getVisibility());

        activity.findViewById(R.id.find_on_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("ann@example.org", map.<User>getParcelableExtra("user").getEmail());
    }
}
