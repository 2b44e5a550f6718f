/*
 * Tests the incoming invites list on MainActivity's tab 3 against a TestServer where BOB and CAROL
 * have each invited Ann. The first test accepts BOB's invite and declines CAROL's. It then opens
 * BOB's profile, has BOB share his location so the map button appears after a refresh, and removes
 * him. The other two tests check that a recycled row does not keep an old avatar, and that a load
 * that fails after Ann leaves the tab shows no toast. Each test starts its own server in setUp and
 * stops it in tearDown.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.UserLocationActivity;
import com.valbelix.videoregistratornew.activity.UserProfileActivity;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.models.User;
import com.valbelix.videoregistratornew.models.WatcherInvite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosIncomingFragmentTest {
    private static final String BOB = "bob@example.org";
    private static final String CAROL = "carol@example.org";
    private TestServer server;
    private MainActivity activity;
    /**
     * Assigned inside the setUp wait condition, because the tab has not inflated the list yet when
     * the activity returns from setup.
     */
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        // Each API call below acts as the account signed in last. So BOB and then CAROL each
        // invite Ann, and Ann is signed in again before the screen opens.
        server = TestServer.start();
        server.signIn("ann@example.org", "Ann Smith");
        server.signIn(BOB, "Bob Brown");
        ApiClient.getService().inviteUser("ann@example.org").execute();
        server.signIn(CAROL, "Carol White");
        ApiClient.getService().inviteUser("ann@example.org").execute();
        server.signIn("ann@example.org", "Ann Smith");
        Intent intent = new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 3);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The list lookup sits inside the condition because it can be null at first. Waiting for
        // CAROL's row, from the second invite, also waits for the list to load.
        waitFor(() -> (list = activity.findViewById(R.id.sos_incoming_list)) != null && row(CAROL) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View row(String email) {
        // Returns null when no row in the list shows this email in its watcher_email view; the
        // tests wait for that null after a decline or delete.
        return TestHost.row(list, R.id.watcher_email, email);
    }

    private int visibility(String email, int id) {
        // Throws NullPointerException if the row is not shown, so callers use it only while the
        // row exists.
        return row(email).findViewById(id).getVisibility();
    }

    /** Status of the invite id on the backend, null when deleted. */
    private String status(int id) {
        // Ids 1 and 2 are the invites BOB and CAROL send in setUp, in that order, as the
        // assertions below expect.
        return server.server.getInvites().stream().filter(i -> i.getId() == id)
                .map(i -> i.getStatus()).findFirst().orElse(null);
    }

    @Test
    public void answersInvitesOpensProfileAndSharedMapRemoves() throws Exception {
        // A pending invite shows the accept and decline controls and hides the delete button.
        // Accepting swaps the two, while declining removes the row and leaves the backend invite
        // REJECTED.
        assertEquals(View.VISIBLE, visibility(BOB, R.id.work_with_invite_layout));
        assertEquals(View.GONE, visibility(BOB, R.id.delete_watcher));
        row(BOB).findViewById(R.id.accept_invite).performClick();
        waitFor(() -> visibility(BOB, R.id.delete_watcher) == View.VISIBLE);
        assertEquals("ACCEPTED", status(1));
        assertEquals(View.GONE, visibility(BOB, R.id.work_with_invite_layout));
        row(CAROL).findViewById(R.id.decline_invite).performClick();
        waitFor(() -> row(CAROL) == null);
        assertEquals("REJECTED", status(2));

        // Tapping the name of an accepted row opens the profile with relation "subscription" and
        // the user as a parcelable extra.
        row(BOB).findViewById(R.id.watcher_name).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("subscription", profile.getStringExtra("relation"));
        assertEquals(BOB, profile.<User>getParcelableExtra("user").getEmail());

        // Bob lets Ann see his location; a refresh shows the map button.
        assertEquals(View.GONE, visibility(BOB, R.id.find_on_map));
        // changeViewLocation takes Ann's numeric backend id. It must run while BOB is signed in,
        // because BOB is the one granting the view.
        int annId = server.server.getBackend().getUser("ann@example.org").getId();
        server.signIn(BOB, "Bob Brown");
        ApiClient.getService().changeViewLocation(annId, 1).execute();
        server.signIn("ann@example.org", "Ann Smith");
        // The list's parent is the SwipeRefreshLayout. Calling its private refresh listener
        // reloads the fragment without a swipe gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        // row(BOB) is checked first, because the rows are rebound during the reload.
        waitFor(() -> row(BOB) != null && visibility(BOB, R.id.find_on_map) == View.VISIBLE);
        row(BOB).findViewById(R.id.find_on_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(BOB, map.<User>getParcelableExtra("user").getEmail());

        // Deleting the watcher removes both the row and invite 1 on the backend.
        row(BOB).findViewById(R.id.delete_watcher).performClick();
        waitFor(() -> row(BOB) == null && status(1) == null);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowRecycledForUserWithoutAvatarShowsNoOldAvatar() throws Exception {
        RecyclerView.ViewHolder bob = list.getChildViewHolder(row(BOB));
        ImageView avatar = bob.itemView.findViewById(R.id.avatar);
        // Waits until BOB's real avatar has replaced the placeholder, so the rebind below has an
        // old image to clear.
        waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.avatar_placeholder);
        int carol = list.getChildAdapterPosition(row(CAROL));
        // Adapter items wrap their model, and CAROL's invite is found at her adapter position.
        WatcherInvite invite = ((BaseListAdapter<WatcherInvite>) list.getAdapter()).getItems().get(carol).model.get();
        ReflectionHelpers.setField(invite.getUser(), "avatarUrl", null);
        // Binding BOB's holder to CAROL's position, with her avatarUrl now null, must put the
        // placeholder back instead of leaving BOB's image.
        list.getAdapter().onBindViewHolder(bob, carol);
        assertEquals(R.drawable.avatar_placeholder, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLoadFailingAfterTheUserLeftTheTabShowsNothing() throws Exception {
        BaseListAdapter<?> adapter = (BaseListAdapter<?>) list.getAdapter();
        // The system property named by ApiClient.SERVER_URL_SETTING is changed before the refresh,
        // so the load the refresh starts is aimed at another server.
        System.setProperty(ApiClient.SERVER_URL_SETTING, "http://127.0.0.1:1/");
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(list.getParent(), "mListener").onRefresh();
        // Switching to tab 4 and running the pending fragment transactions takes the list's
        // fragment off screen before that load ends.
        activity.mTabHost.setCurrentTab(4);
        activity.getSupportFragmentManager().executePendingTransactions();
        // Once the adapter leaves its initial-load state the load has finished, and no toast may
        // have been shown.
        waitFor(() -> !adapter.isShowInitialLoad());
        assertNull(ShadowToast.getLatestToast());
    }
}
