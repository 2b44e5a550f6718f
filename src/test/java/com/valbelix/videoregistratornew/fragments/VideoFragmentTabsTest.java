/*
 * Checks that the new SOS videos badge on MainActivity's video screen is cleared when its second
 * inner tab is opened. The count is stored in preferences before the activity starts at tab 1. At
 * that point the second sliding tab's custom view shows the count, and the indicator on tabhost
 * tab 1 is visible. After that tab is selected, the stored count is 0 and the custom view is a
 * plain title. The indicator is then INVISIBLE.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTabsTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("me@example.org", "Me Myself");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newSosVideosBadgeIsClearedWhenMatesTabOpens() throws Exception {
        // commit rather than apply, so the count is written before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(TestServer.context()).edit()
                .putInt("SOS_NEW_VIDEOS_COUNT", 3).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 1)).setup().get();
        waitFor(() -> main.findViewById(R.id.sliding_tabs) != null);
        TabLayout tabs = main.findViewById(R.id.sliding_tabs);
        ViewPager pager = main.findViewById(R.id.videos_view_pager);
        // This is tab 1 of the outer TabHost, the tab the activity started on, and it carries its
        // own indicator.
        View libraryTab = ((TabHost) main.findViewById(R.id.tabhost)).getTabWidget().getChildTabViewAt(1);

        assertEquals(0, pager.getCurrentItem());
        assertEquals("3", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.new_invites_count)).getText().toString());
        assertEquals(View.VISIBLE, libraryTab.findViewById(R.id.invite_indicator_layout).getVisibility());

        // Selecting the tab moves the pager asynchronously, so the test waits for page 1 before
        // checking the cleared state.
        tabs.getTabAt(1).select();
        waitFor(() -> pager.getCurrentItem() == 1);

        assertEquals(0, Util.getNewSosVideosCount());
        // The count view is gone from the custom view. The custom view is now a single TextView
        // holding the mates videos title.
        assertNull(tabs.getTabAt(1).getCustomView().findViewById(R.id.new_invites_count));
        assertEquals(main.getString(R.string.tab_mates_videos_title), ((TextView) tabs.getTabAt(1).getCustomView()).getText().toString());
        assertEquals(View.INVISIBLE, libraryTab.findViewById(R.id.invite_indicator_layout).getVisibility());
    }
}
