/*
 * Tests the outgoing invites list, which Ann opens on MainActivity's tab 3 with inner tab 1. Ann
 * has invited three users, who then accepted, declined and left pending respectively. The main
 * test checks each row's status text and colour, and checks that only the accepted row opens a
 * profile. It then deletes the declined invite, and an invite made after AddNewContactActivity
 * returns RESULT_OK appears after a reload. The other tests cover avatar reset on a recycled row
 * and a failed load after leaving the tab. Each test starts its own server in setUp and stops it
 * in tearDown.
 */
package com.valbelix.videoregistratornew.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.AddNewContactActivity;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.UserProfileActivity;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 1000dp screen height gives the list room to lay out a row for every invite, which the row
 * lookups need.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SosOutgoingFragmentTest {
    private TestServer server;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Ann's three invites get ids 1, 2 and 3 in this order, and those ids are what
        // acceptInvite and declineInvite use below. The first invitee accepts, the second
        // declines, and the third is left pending.
        server.signIn("ann@example.org", "Ann Smith");
        for (String email : new String[]{"bob@example.org", "carol@example.org", "dave@example.org"}) {
            ApiClient.getService().inviteUser(email).execute();
        }
        server.signIn("bob@example.org", "Bob Brown");
        ApiClient.getService().acceptInvite(1).execute();
        server.signIn("carol@example.org", "Carol White");
        ApiClient.getService().declineInvite(2).execute();
        server.signIn("ann@example.org", "Ann Smith");
        Intent intent = new Intent(TestServer.context(), MainActivity.class)
                .putExtra("start_tab", 3).putExtra("ACTIVE_INNER_TAB", 1);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The pending invitee's row comes from the last invite, so waiting for it waits for the
        // loaded list.
        waitFor(() -> (list = activity.findViewById(R.id.sos_outgoing_list)) != null && row("dave@example.org") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(String email) {
        // Returns null when no row shows this email; the delete step waits for that.
        return TestHost.row(list, R.id.watcher_email, email);
    }

    private void assertStatus(String email, int text, int color) {
        // Compares both the resolved string and the resolved colour, so changing a status's text
        // or colour resource fails here.
        TextView status = row(email).findViewById(R.id.invite_status);
        assertEquals(activity.getString(text), status.getText().toString());
        assertEquals(ContextCompat.getColor(activity, color), status.getCurrentTextColor());
    }

    @Test
    public void showsStatusesDeletesOpensAcceptedProfileAndAddsContact() throws Exception {
        assertStatus("bob@example.org", R.string.watcher_status_accepted, R.color.new_blue);
        assertStatus("carol@example.org", R.string.watcher_status_rejected, R.color.red);
        assertStatus("dave@example.org", R.string.watcher_status_pending, R.color.new_grey);
        // The accepted invitee's name is shown in the same row as the email.
        assertEquals(row("bob@example.org"), TestHost.row(list, R.id.watcher_name, "Bob Brown"));

        // A pending row opens nothing when tapped. The accepted row opens the profile with
        // relation "subscriber", while the incoming list uses "subscription".
        row("dave@example.org").findViewById(R.id.watcher_email).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        row("bob@example.org").findViewById(R.id.watcher_email).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("subscriber", profile.getStringExtra("relation"));
        assertEquals("bob@example.org", profile.<User>getParcelableExtra("user").getEmail());

        // Deleting the declined invite removes its row and leaves 2 of the 3 invites on the
        // backend.
        row("carol@example.org").findViewById(R.id.delete_invite).performClick();
        waitFor(() -> row("carol@example.org") == null);
        assertEquals(2, server.server.getInvites().size());

        activity.findViewById(R.id.add_new_contact_btn).performClick();
        // The add button starts AddNewContactActivity for a result, and that request is the one
        // the result is delivered to below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddNewContactActivity.class.getName(), started.intent.getComponent().getClassName());

        // The new invite is made through the API. The RESULT_OK result then makes the fragment
        // reload and show it as pending.
        ApiClient.getService().inviteUser("erin@example.org").execute();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        waitFor(() -> row("erin@example.org") != null);
        assertStatus("erin@example.org", R.string.watcher_status_pending, R.color.new_grey);
    }

    @Test
    public void rowRecycledForInviteWithoutWatcherShowsNoOldAvatar() throws Exception {
        RecyclerView.ViewHolder bob = list.getChildViewHolder(row("bob@example.org"));
        ImageView avatar = bob.itemView.findViewById(R.id.avatar);
        // Waits for the accepted user's avatar to load, so there is an old image for the rebind to
        // replace.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.avatar_placeholder);
        // The pending invitee never signed in. Binding the accepted row's holder to that position
        // must reset the avatar to the placeholder.
        list.getAdapter().onBindViewHolder(bob, list.getChildAdapterPosition(row("dave@example.org")));
        assertEquals(R.drawable.avatar_placeholder, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLoadFailingAfterTheUserLeftTheTabShowsNothing() throws Exception {
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) list.getAdapter();
        // The server URL property changes before the refresh, so the load that refresh starts goes
        // to another server.
        System.setProperty(ApiClient.SERVER_URL_SETTING, "http://127.0.0.1:1/");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        // Moving to tab 4 and running the pending fragment transactions takes the fragment off
        // screen before the load ends. Once the adapter's initial load finishes, no toast may have
        // appeared.
        activity.mTabHost.setCurrentTab(4);
        activity.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> !adapter.isShowInitialLoad());
        assertNull(ShadowToast.getLatestToast());
    }
}
