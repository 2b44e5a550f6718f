package com.valbelix.videoregistratornew.fragments;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.UserLocationActivity;
import com.valbelix.videoregistratornew.activity.UserProfileActivity;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.Backend;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestHost.RealTabHost.class, TestHost.RealTabSpec.class})
public class SosIncomingFragmentTest {
    private TestServer server;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("ann@example.org", "Ann Smith");
        server.signIn("bob@example.org", "Bob Brown");
        ApiClient.getService().inviteUser("ann@example.org").execute();
        server.signIn("carol@example.org", "Carol White");
        ApiClient.getService().inviteUser("ann@example.org").execute();
        server.signIn("ann@example.org", "Ann Smith");
        Intent intent = new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 3);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> (list = activity.findViewById(R.id.sos_incoming_list)) != null
                && row("carol@example.org") != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The shown row of that inviter's email, or null. */
    private View row(String email) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView mail = list.getChildAt(i).findViewById(R.id.watcher_email);
            if (mail != null && email.equals(mail.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private Backend.Invite invite(String inviterEmail) {
        int inviterId = server.server.getBackend().getUser(inviterEmail).getId();
        for (Backend.Invite i : server.server.getInvites()) {
            if (i.getInviterId() == inviterId) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void acceptDeclineAndRemoveInvites() throws Exception {
        assertEquals(View.VISIBLE, row("bob@example.org").findViewById(R.id.work_with_invite_layout).getVisibility());
        assertEquals(View.GONE, row("bob@example.org").findViewById(R.id.delete_watcher).getVisibility());

        row("bob@example.org").findViewById(R.id.accept_invite).performClick();
        waitFor(() -> row("bob@example.org").findViewById(R.id.delete_watcher).getVisibility() == View.VISIBLE);
        assertEquals("ACCEPTED", invite("bob@example.org").getStatus());
        assertEquals(View.GONE, row("bob@example.org").findViewById(R.id.work_with_invite_layout).getVisibility());

        row("carol@example.org").findViewById(R.id.decline_invite).performClick();
        waitFor(() -> row("carol@example.org") == null);
        assertEquals("REJECTED", invite("carol@example.org").getStatus());

        row("bob@example.org").findViewById(R.id.delete_watcher).performClick();
        waitFor(() -> row("bob@example.org") == null);
        assertNull(invite("bob@example.org"));
    }

    @Test
    public void opensProfileAndMapOfInviter() throws Exception {
        row("bob@example.org").findViewById(R.id.accept_invite).performClick();
        waitFor(() -> "ACCEPTED".equals(invite("bob@example.org").getStatus()));
        assertEquals(View.GONE, row("bob@example.org").findViewById(R.id.find_on_map).getVisibility());

        row("bob@example.org").findViewById(R.id.watcher_name).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("subscription", profile.getStringExtra("relation"));
        assertEquals("bob@example.org", profile.<User>getParcelableExtra("user").getEmail());

        // Bob lets Ann see his location; a refresh shows the map button.
        int annId = server.server.getBackend().getUser("ann@example.org").getId();
        server.signIn("bob@example.org", "Bob Brown");
        ApiClient.getService().changeViewLocation(annId, 1).execute();
        server.signIn("ann@example.org", "Ann Smith");
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) list.getParent();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        waitFor(() -> row("bob@example.org") != null
                && row("bob@example.org").findViewById(R.id.find_on_map).getVisibility() == View.VISIBLE);

        row("bob@example.org").findViewById(R.id.find_on_map).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("bob@example.org", map.<User>getParcelableExtra("user").getEmail());
    }
}
