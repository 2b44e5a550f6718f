/*
 * Tests the own-videos library in MainActivity, tab 1, against a local TestServer. Session folders
 * come either from the signed-in user's Drive or, when offline, from clips stored on the device by
 * BackgroundVideoRecorderService. setUp signs in and creates the OKO root folder, and each test
 * adds sessions before calling openLibrary. Several tests queue AsyncTask work through
 * ShadowPausedAsyncTask.overrideExecutor and run it by hand with run. This lets a test fix the
 * order of loads, row rebinds, refreshes and lifecycle changes.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.SendToMassmediaActivity;
import com.valbelix.videoregistratornew.activity.VideoDetailActivity;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.models.OKOVideo;
import com.valbelix.videoregistratornew.service.BackgroundVideoRecorderService;
import com.valbelix.videoregistratornew.service.UploadVideoService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.valbelix.videoregistratornew.LibraryFixture.*;
import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideosFragmentTest {
    private TestServer server;
    /**
     * The signed-in user's Drive and the OKO root are created once per test in setUp. Sessions in
     * the tests are made as children of oko.
     */
    private Drive drive;
    private File oko;
    /**
     * The controller is kept so tests can drive the lifecycle (pause, stop, restart, resume) and
     * reach the activity.
     */
    private ActivityController<MainActivity> controller;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("me@example.org", "Me Myself");
        drive = driveOf("me@example.org");
        oko = folder(drive, "OKO", null, null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts MainActivity on tab 1 without the ACTIVE_INNER_TAB extra the mates tests pass, and
     * waits until the own-videos RecyclerView exists.
     */
    private void openLibrary() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 1)).setup();
        waitFor(() -> (list = controller.get().findViewById(R.id.my_videos_folder_list)) != null);
    }

    /** A finished clip of a local session, stored as the recorder stores it. */
    private static void record(String session, long second) {
        // The session folder lies under the app's external "video" directory and ends in a slash,
        // so the clip path is the folder plus the file name.
        String folder = TestServer.context().getExternalFilesDir("video") + "/" + session + "/";
        OKOVideo clip = BackgroundVideoRecorderService.newClip(folder, folder + second + "lt55,75ln37,62v1280x720.mp4", false, false);
        // created_at is in milliseconds, so the seconds value is multiplied by 1000. The detail
        // screen's subtitle is later checked against this value.
        clip.setCreated_at(second * 1000);
        BackgroundVideoRecorderService.saveClip(TestServer.context(), clip);
    }

    @Test
    public void listsDriveSessionsNewestFirstPagedAndRefreshed() throws Exception {
        // Of 12 sessions only the newest gets a clip, so the first row counts 1 and every other
        // row counts 0.
        for (int day = 1; day <= 12; day++) {
            File session = folder(drive, String.format("2024-01-%02d_10-00-00", day), oko.getId(), "video");
            if (day == 12) file(drive, "1705053600lt55,75ln37,62v1280x720.mp4", session.getId(), new byte[]{1});
        }
        // This folder has no parent, so it is outside OKO and must not be listed: the total stays
        // 12.
        folder(drive, "2024-01-20_10-00-00", null, "video");

        openLibrary();
        waitForRows(list, 10, 1);
        // Newest first: position 0 is the twelfth folder and position 9 is the third, which ends
        // the first page of 10.
        assertEquals("2024-01-12_10-00-00/1", names(list).get(0));
        assertEquals("2024-01-03_10-00-00/0", names(list).get(9));
        // Leaving the app and coming back keeps the list where it was: the next page follows.
        controller.pause().stop().restart().resume();
        // Asking for row 10 loads the second page, which holds the last 2 sessions.
        row(list, 10);
        waitForRows(list, 12, 0);
        assertEquals("2024-01-01_10-00-00/0", names(list).get(11));

        // A refresh goes back to one page of 10, and paging after it must still reach all 12.
        pullToRefresh(controller.get().findViewById(R.id.swipe_to_refresh));
        waitForRows(list, 10, 1);
        row(list, 10);
        waitForRows(list, 12, 0);
    }

    @Test
    public void rowActionsShareCopyStopSharingSendAndOpen() throws Exception {
        File session = folder(drive, "2024-01-05_10-00-00", oko.getId(), "video");
        openLibrary();
        waitForRows(list, 1, 0);
        MainActivity main = controller.get();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The shared link takes the form of the server base URL, then drive/folders/, then the
        // folder's Drive ID.
        String link = server.server.getBaseUrl() + "drive/folders/" + session.getId();

        // delete_watcher is the control that turns link sharing on. It sets the folder's
        // is_shared_by_link property to "1", adds an "anyone" permission and copies the link.
        row(list, 0).findViewById(R.id.delete_watcher).performClick();
        waitFor(() -> main.getString(R.string.link_sharing_on).equals(ShadowToast.getTextOfLatestToast()));
        stubs.server.Drive.DriveFile onDrive = server.server.getDrive().getFile(session.getId());
        assertEquals("1", onDrive.getAppProperties().get("is_shared_by_link"));
        assertEquals("anyone", onDrive.getPermissions().get(0).getType());
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Once sharing is on, the rebound row shows copy_link.
        waitFor(() -> row(list, 0).findViewById(R.id.copy_link).getVisibility() == View.VISIBLE);

        // The clipboard is cleared first, so finding the link afterwards proves that copy_link
        // wrote it.
        clipboard.clearPrimaryClip();
        row(list, 0).findViewById(R.id.copy_link).performClick();
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(main.getString(R.string.link_copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // Turning sharing off sets the property to "0" and removes every permission on the folder.
        row(list, 0).findViewById(R.id.deactivate_share).performClick();
        waitFor(() -> main.getString(R.string.link_sharing_off).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", onDrive.getAppProperties().get("is_shared_by_link"));
        assertTrue(onDrive.getPermissions().isEmpty());

        row(list, 0).findViewById(R.id.send_to_mass_media).performClick();
        Intent send = shadowOf(main).getNextStartedActivity();
        assertEquals(SendToMassmediaActivity.class.getName(), send.getComponent().getClassName());
        // The mass-media screen receives only the folder's Drive ID, as the string extra
        // folder_id.
        assertEquals(session.getId(), send.getStringExtra("folder_id"));
        row(list, 0).findViewById(R.id.open_folder).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(session.getId(), open.<DriveVideoFolder>getParcelableExtra("MY_FOLDER_ITEM").getDriveID());
    }

    @Test
    public void offlineListsLocalSessionsLiveAndPlaysThem() throws Exception {
        // Two clips in one session and one clip in another give two rows, with clip counts 2 and
        // 1.
        record("2024-02-01_09-00-00", 1706778000);
        record("2024-02-01_09-00-00", 1706778005);
        record("2024-02-03_09-00-00", 1706950800);
        // With no active network, the list is built from the clips stored on the device, not from
        // Drive.
        shadowOf((ConnectivityManager) TestServer.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        openLibrary();
        waitForRows(list, 2, 0);
        assertEquals("[2024-02-03_09-00-00/1, 2024-02-01_09-00-00/2]", names(list).toString());
        // The row's date column uses the pattern dd.MM.yy / HH:mm.
        assertEquals("03.02.24 / 09:00", ((TextView) row(list, 0).findViewById(R.id.dateAndTimeFolderCreating)).getText().toString());
        // A clip recorded while the list shows comes in through the stored rows' change listener.
        record("2024-02-05_09-00-00", 1707123600);
        waitForRows(list, 3, 0);
        assertEquals("2024-02-05_09-00-00/1", names(list).get(0));

        // After the new session is added at the top, row 1 is the session that holds a single
        // clip.
        row(list, 1).findViewById(R.id.open_folder).performClick();
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        // Offline, the detail screen plays the local file straight from the session folder on
        // external storage.
        assertEquals(TestServer.context().getExternalFilesDir("video") + "/2024-02-03_09-00-00/1706950800lt55,75ln37,62v1280x720.mp4",
                shadowOf((VideoView) detail.findViewById(R.id.video_view)).getVideoPath());
        assertEquals("Video 1 of 1", ((TextView) detail.findViewById(R.id.toolbar_title_text)).getText().toString());
        // The subtitle is built from the clip's created_at in the default locale, so the expected
        // text is formatted the same way here.
        assertEquals(new SimpleDateFormat("dd.MM.yy / HH:mm", Locale.getDefault()).format(new Date(1706950800000L)),
                ((TextView) detail.findViewById(R.id.toolbar_subtitle_text)).getText().toString());
    }

    @Test
    public void shareAndStopSharingActOnTheTappedSessionWhenItsRowIsRebound() throws Exception {
        File tapped = folder(drive, "2024-01-05_10-00-00", oko.getId(), "video");
        // Newest first: other sits at position 0 and tapped at position 1.
        File other = folder(drive, "2024-01-06_10-00-00", oko.getId(), "video");
        openLibrary();
        waitForRows(list, 2, 0);
        MainActivity main = controller.get();
        List<Runnable> tasks = new ArrayList<>();
        // Tasks are queued only after the first load, so the list filled normally and only the
        // share tasks are held back.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);

        // Each action's task runs only after the row has been rebound to the other session.
        holder.itemView.findViewById(R.id.delete_watcher).performClick();
        // The row is rebound to the other session before the share task runs. The action must
        // still use the session that was tapped.
        list.getAdapter().onBindViewHolder(holder, 0);
        tasks.remove(0).run();
        waitFor(() -> main.getString(R.string.link_sharing_on).equals(ShadowToast.getTextOfLatestToast()));
        stubs.server.Drive.DriveFile onDrive = server.server.getDrive().getFile(tapped.getId());
        assertEquals("1", onDrive.getAppProperties().get("is_shared_by_link"));
        // is_shared_by_link is absent on the other session, not "0", so it was never touched.
        assertNull(server.server.getDrive().getFile(other.getId()).getAppProperties().get("is_shared_by_link"));
        waitFor(() -> row(list, 1).findViewById(R.id.deactivate_share).getVisibility() == View.VISIBLE);

        // The holder is looked up again, because the rebind and the refresh after sharing can
        // change which holder sits at position 1.
        RecyclerView.ViewHolder shared = list.findViewHolderForAdapterPosition(1);
        shared.itemView.findViewById(R.id.deactivate_share).performClick();
        list.getAdapter().onBindViewHolder(shared, 0);
        tasks.remove(0).run();
        waitFor(() -> main.getString(R.string.link_sharing_off).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", onDrive.getAppProperties().get("is_shared_by_link"));
        assertTrue(onDrive.getPermissions().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSessionFolderWithoutPropertiesIsListedAsVideo() throws Exception {
        // The folder is created with null instead of a type, and the adapter's model must still
        // say VIDEO.
        folder(drive, "2024-01-05_10-00-00", oko.getId(), null);
        openLibrary();
        waitForRows(list, 1, 0);
        assertEquals(MediaType.VIDEO, ((BaseListAdapter<DriveVideoFolder>) list.getAdapter()).getItems().get(0).model.get().getMediaType());
    }

    /** Runs the Drive loads queued so far on this thread; their results come on the main looper. */
    private static void run(List<Runnable> loads) {
        while (!loads.isEmpty()) loads.remove(0).run();
    }

    @Test
    public void aRefreshDuringLoadMoreDropsTheOldPage() throws Exception {
        // Twelve sessions make a first page of 10 with 2 more to load.
        for (int day = 1; day <= 12; day++) folder(drive, String.format("2024-01-%02d_10-00-00", day), oko.getId(), "video");
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        openLibrary();
        run(loads);
        waitForRows(list, 10, 1);
        // Asking for row 10 queues a load for the next page. Waiting for it to be queued makes
        // sure it is still pending when the refresh starts.
        row(list, 10);
        waitFor(() -> !loads.isEmpty());
        pullToRefresh(controller.get().findViewById(R.id.swipe_to_refresh));
        // The stale next-page load and the refresh load run in the order they were queued.
        run(loads);
        waitForRows(list, 10, 1);
        // The refreshed first page stays at 10 rows with the newest on top, and the older page's
        // rows are not appended.
        assertEquals("2024-01-12_10-00-00/0", names(list).get(0));
    }

    @Test
    public void afterARefreshAClipReloadsTheListOnce() throws Exception {
        folder(drive, "2024-01-05_10-00-00", oko.getId(), "video");
        List<Runnable> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        openLibrary();
        run(loads);
        waitForRows(list, 1, 0);
        pullToRefresh(controller.get().findViewById(R.id.swipe_to_refresh));
        run(loads);
        waitForRows(list, 1, 0);
        // After a refresh and a full lifecycle cycle, any queued loads are drained, so the count
        // below starts from zero.
        controller.pause().stop().restart().resume();
        run(loads);
        record("2024-02-01_09-00-00", 1706778000);
        shadowOf(Looper.getMainLooper()).idle();
        // Recording one clip must queue exactly one list load, not one for each refresh or resume
        // that came before.
        assertEquals(1, loads.size());
    }
}
