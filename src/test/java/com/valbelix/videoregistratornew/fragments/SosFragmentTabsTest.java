/*
 * Checks the invite badges on the tabs that MainActivity shows on tab 3. The invite counts are set
 * in Util before the activity opens, and the test checks both the badge views and the saved
 * counts. Opening a tab hides its badge and resets its count to zero, while the other tab keeps
 * its badge until it is selected.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SosFragmentTabsTest {
    private final TestServer server = TestServer.start();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each tab's custom view holds its own new_invites_count badge.
     */
    private static TextView badge(TabLayout tabs, int position) {
        return tabs.getTabAt(position).getCustomView().findViewById(R.id.new_invites_count);
    }

    @Test
    public void openedTabClearsItsBadgeAndCount() throws Exception {
        server.signIn("ann@example.org", "Ann Smith");
        // Two new invites belong to tab 0 and one accept-or-decline invite to tab 1.
        Util.saveNewInvitesCount(2);
        Util.saveAcceptOrDeclineInvitesCount(1);
        Intent intent = new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.sliding_tabs) != null);
        TabLayout tabs = activity.findViewById(R.id.sliding_tabs);

        assertEquals(0, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, badge(tabs, 0).getVisibility());
        // The first tab is open on start, so its count is reset to 0 and its badge is hidden.
        assertEquals(0, Util.getNewInvitesCount());
        // The second tab still shows its count of 1 until it is selected.
        assertEquals("1", badge(tabs, 1).getText().toString());
        assertEquals(View.VISIBLE, badge(tabs, 1).getVisibility());

        tabs.getTabAt(1).select();
        waitFor(() -> badge(tabs, 1).getVisibility() == View.GONE);
        // Selecting the second tab resets its saved count as well as hiding its badge.
        assertEquals(0, Util.getAcceptOrDeclineInvitesCount());
    }
}
