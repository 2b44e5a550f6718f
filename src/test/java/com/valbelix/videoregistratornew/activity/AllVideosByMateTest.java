/*
 * Runs the mate-video list end to end against a TestServer that plays the backend and Drive. Three
 * accounts sign in one after another. The first two build and share Drive folders, and the viewer
 * signs in last and opens the list from the mate's profile. Eleven folders of the mate and one of
 * another user are shared with the viewer, so the row counts show both the paging and that only
 * the mate's folders are listed. Rows are checked newest first, refreshes drop back to the first
 * page, and a tap hands the chosen folder to the next screen.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.models.WatcherInvite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valbelix.videoregistratornew.LibraryFixture.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllVideosByMateTest {
    private TestServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsOneMatesSessionsPagedRefreshedAndOpensThem() throws Exception {
        // A folder owned by a different user and shared with the viewer; the final count of 11
        // rows shows it is left out.
        server.signIn("other@example.org", "Other Mate");
        File others = folder(driveOf("other@example.org"), "2024-03-30_10-00-00", null, "video");
        server.server.getDrive().shareWithUser(others.getId(), "me@example.org", "reader");
        server.signIn("mate@example.org", "Mate Person");
        Drive mate = driveOf("mate@example.org");
        File newest = null;
        // Days 1 to 11 give eleven folders, one more than the first page of ten holds; only day 11
        // is marked audio, and newest ends up holding it.
        for (int day = 1; day <= 11; day++) {
            newest = folder(mate, String.format("2024-03-%02d_10-00-00", day), null, day == 11 ? "audio" : "video");
            server.server.getDrive().shareWithUser(newest.getId(), "me@example.org", "reader");
        }
        // The one file goes into the newest folder, which is why its row label differs from the
        // oldest folder's.
        file(mate, "1710151200lt55,75ln37,62.mp3", newest.getId(), new byte[]{1});
        // The viewer signs in last, so the list is requested as this account.
        server.signIn("me@example.org", "Me Myself");

        // From the mate's profile, as its videos button opens the list.
        Intent profile = new Intent(TestServer.context(), UserProfileActivity.class)
                .putExtra("user", ApiClient.getService().getUserByEmail("mate@example.org").execute().body())
                .putExtra("invite", new WatcherInvite()).putExtra("relation", "subscription");
        UserProfileActivity profileScreen = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        // The profile's videos button starts the list; the intent it started is then built into a
        // real activity.
        profileScreen.findViewById(R.id.users_video).performClick();
        AllVideosByMate screen = Robolectric.buildActivity(AllVideosByMate.class,
                shadowOf(profileScreen).getNextStartedActivity()).setup().get();
        assertEquals("Mate Person", ((TextView) screen.findViewById(R.id.toolbar_title_text)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.video_folders_list_by_mate_name);
        // First page: ten rows, newest first by folder name, so day 11 leads.
        waitForRows(list, 10, 1);
        assertEquals("2024-03-11_10-00-00/1", names(list).get(0));
        // a refresh before the last page starts again from the first
        pullToRefresh(screen.findViewById(R.id.swipe_to_refresh));
        waitForRows(list, 10, 1);
        assertEquals("2024-03-11_10-00-00/1", names(list).get(0));
        // Reaching row 10 loads the next page, which adds the last folder, day 1.
        row(list, 10);
        waitForRows(list, 11, 0);
        assertEquals("2024-03-01_10-00-00/0", names(list).get(10));
        pullToRefresh(screen.findViewById(R.id.swipe_to_refresh));
        // A refresh after every page is loaded also drops back to ten rows.
        waitForRows(list, 10, 1);

        row(list, 0).findViewById(R.id.mates_video_layout).performClick();
        // The folder travels as a parcelable extra; its Drive id and audio type must survive the
        // trip.
        DriveVideoFolder opened = shadowOf(screen).getNextStartedActivity().getParcelableExtra("MATES_FOLDER_ITEM");
        assertEquals(newest.getId(), opened.getDriveID());
        assertEquals(MediaType.AUDIO, opened.getMediaType());
    }
}
