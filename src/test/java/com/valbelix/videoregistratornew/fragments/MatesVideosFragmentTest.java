/*
 * Drives the shared-sessions ("mates") list inside MainActivity against a local TestServer, using
 * Drive folders that one account shares with another. Each test signs in as the mate to build and
 * share folders through the LibraryFixture helpers, then signs in as the viewer and opens
 * MainActivity on tab 1, inner tab 1. The tests cover paging and refresh, opening and downloading
 * a session, a recycled row with a thumbnail load still in flight, and a load that finishes after
 * the user has left the tab. Waiting goes through TestHost.waitFor, so results from background
 * work arrive before the assertions run.
 */
package com.valbelix.videoregistratornew.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.squareup.picasso.Picasso;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.VideoDetailActivity;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.service.DownloadVideosFromGoogleDriveService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.valbelix.videoregistratornew.LibraryFixture.*;
import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatesVideosFragmentTest {
    /**
     * A new server is started before each test and stopped after it, so no signed-in account or
     * Drive content carries over between tests.
     */
    private TestServer server;
    /**
     * This is a field rather than a local because the waitFor lambdas assign it, and a lambda
     * cannot assign a local variable.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsSharedSessionsPagedOpensAndDownloads() throws Exception {
        // The mate has to be signed in first, because the folders and the sharing calls below
        // belong to the mate's Drive.
        server.signIn("mate@example.org", "Mate Person");
        Drive mate = driveOf("mate@example.org");
        // The OKO root has no parent, and every session folder below is created inside it.
        File oko = folder(mate, "OKO", null, null);
        // This folder sits in OKO but is never shared with the viewer, so it must never appear in
        // the viewer's list: the list tops out at 11 rows.
        folder(mate, "2024-03-30_10-00-00", oko.getId(), "video");
        File newest = null;
        // Eleven shared sessions make one more than a full first page of 10. The loop leaves
        // newest pointing at the last folder created, which the list shows first.
        for (int day = 1; day <= 11; day++) {
            newest = folder(mate, String.format("2024-03-%02d_10-00-00", day), oko.getId(), "video");
            server.server.getDrive().shareWithUser(newest.getId(), "me@example.org", "reader");
        }
        // Both clips go into the newest session, so its row counts 2 clips and a download of it
        // makes 2 requests. The first one is kept to check the download request.
        File clip = file(mate, "1710151200lt55,75ln37,62v1280x720.mp4", newest.getId(), new byte[]{1});
        file(mate, "1710151205lt55,75ln37,62v1280x720.mp4", newest.getId(), new byte[]{2});
        // The second signIn makes the viewer the current account for everything that follows.
        server.signIn("me@example.org", "Me Myself");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 1)
                        .putExtra("ACTIVE_INNER_TAB", 1)).setup();
        MainActivity main = controller.get();
        waitFor(() -> (list = main.findViewById(R.id.matesVideoFolderList)) != null);
        // Only the first page of 10 loads at first. The number after the slash matches the clips
        // placed in that folder, so the newest row shows 2.
        waitForRows(list, 10, 1);
        assertEquals("2024-03-11_10-00-00/2", names(list).get(0));
        // After a full pause, stop, restart and resume, the list must keep its page state, so
        // asking for row 10 still loads the second page.
        controller.pause().stop().restart().resume();
        row(list, 10);
        waitForRows(list, 11, 0);
        // Position 10 is the eleventh and oldest shared session, which has no clips.
        assertEquals("2024-03-01_10-00-00/0", names(list).get(10));
        // A pull-to-refresh starts over from one page of 10.
        pullToRefresh(main.findViewById(R.id.swipe_to_refresh));
        waitForRows(list, 10, 1);

        View row = row(list, 0);
        // The owner column shows the mate's display name, not the viewer's.
        assertEquals("Mate Person", ((TextView) row.findViewById(R.id.videoOwner)).getText().toString());
        row.findViewById(R.id.mates_video_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        // The detail screen gets the session as a DriveVideoFolder parcel whose Drive ID is the
        // tapped folder's.
        assertEquals(newest.getId(), open.<DriveVideoFolder>getParcelableExtra("MATES_FOLDER_ITEM").getDriveID());

        row.findViewById(R.id.download_videos).performClick();
        assertEquals(main.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
        Intent download;
        // Skips any other services MainActivity started earlier, until it reaches the download
        // service's intent.
        do {
            download = shadowOf(main).getNextStartedService();
        } while (!download.getComponent().getClassName().equals(DownloadVideosFromGoogleDriveService.class.getName()));
        // Runs the service's intent handling on this thread, so its download requests exist before
        // the asserts.
        Robolectric.buildIntentService(DownloadVideosFromGoogleDriveService.class, download).create().handleIntent();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // One request is queued per clip in the session: two here.
        assertEquals(2, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        // Each session is saved to a folder named after it in the public Downloads directory, and
        // the service must create that folder.
        java.io.File target = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "2024-03-11_10-00-00");
        assertTrue(target.isDirectory());
        assertEquals(new java.io.File(target, clip.getName()).getPath(), request.getDestination().getPath());
        // Each clip is fetched from the Drive files endpoint on the test server with alt=media,
        // which asks for the file's content.
        assertEquals(server.server.getBaseUrl() + "drive/v3/files/" + clip.getId() + "?alt=media", request.getUri().toString());
        // The request carries the viewer's token, which TestServer forms from the Base64 of the
        // signed-in email.
        assertEquals("Bearer oauth." + TestServer.b64("me@example.org"), request.getRequestHeaders().get(0).second);
    }

    @Test
    public void rowRecycledForAudioWhileAThumbnailLoadsKeepsTheAudioIcon() throws Exception {
        server.signIn("mate@example.org", "Mate Person");
        Drive mate = driveOf("mate@example.org");
        File oko = folder(mate, "OKO", null, null);
        File video = folder(mate, "2024-03-02_10-00-00", oko.getId(), "video");
        // Only the video session has a clip, so only its row can get a loaded thumbnail. The audio
        // row should show the audio icon.
        File clip = file(mate, "1709373600lt55,75ln37,62v1280x720.mp4", video.getId(), new byte[]{1});
        File audio = folder(mate, "2024-03-01_10-00-00", oko.getId(), "audio");
        server.server.getDrive().shareWithUser(video.getId(), "me@example.org", "reader");
        server.server.getDrive().shareWithUser(audio.getId(), "me@example.org", "reader");
        server.signIn("me@example.org", "Me Myself");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(TestServer.context(), MainActivity.class)
                .putExtra("start_tab", 1).putExtra("ACTIVE_INNER_TAB", 1)).setup().get();
        waitFor(() -> (list = main.findViewById(R.id.matesVideoFolderList)) != null);
        waitForRows(list, 2, 0);
        // Newest first: the video session sits at position 0 and the audio session at position 1.
        RecyclerView.ViewHolder videoRow = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder audioRow = list.findViewHolderForAdapterPosition(1);
        ImageView videoImage = videoRow.itemView.findViewById(R.id.imageViewFolderFrame);
        ImageView audioImage = audioRow.itemView.findViewById(R.id.imageViewFolderFrame);

        // The audio row starts loading the video's thumbnail, and is rebound to the audio session
        // before it comes; the video's own row loads the same thumbnail meanwhile.
        Picasso.with(main).invalidate(server.server.getBaseUrl() + "thumbnail/" + clip.getId());
        list.getAdapter().onBindViewHolder(audioRow, 0);
        list.getAdapter().onBindViewHolder(videoRow, 0);
        list.getAdapter().onBindViewHolder(audioRow, 1);
        // Picasso hands finished loads over in batches, 200 ms of the clock apart.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Waiting stops once the video row shows something other than the video_preview
            // placeholder, which means the thumbnail has arrived.
            return shadowOf(videoImage.getDrawable()).getCreatedFromResId() != R.drawable.video_preview;
        });
        // The thumbnail that was first requested for the audio row's view must not replace the
        // audio icon after the rebind.
        assertEquals(R.drawable.icon_aud, shadowOf(audioImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anOfflineLoadRunningAfterTheUserLeftTheTabShowsNothing() throws Exception {
        server.signIn("me@example.org", "Me Myself");
        List<Runnable> loads = new ArrayList<>();
        // AsyncTask work is queued in loads instead of running, so the test decides when the
        // list's load runs.
        ShadowPausedAsyncTask.overrideExecutor(loads::add);
        // With no active network, the fragment takes its offline path.
        shadowOf((ConnectivityManager) TestServer.context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(TestServer.context(), MainActivity.class)
                .putExtra("start_tab", 1).putExtra("ACTIVE_INNER_TAB", 1)).setup().get();
        // Waiting ends only when the list exists and at least one load is queued, so there is work
        // to hold back.
        waitFor(() -> main.findViewById(R.id.matesVideoFolderList) != null && !loads.isEmpty());

        // Switching to tab 4 and running the pending transactions at once takes the fragment off
        // screen before its load runs.
        main.mTabHost.setCurrentTab(4);
        main.getSupportFragmentManager().executePendingTransactions();
        while (!loads.isEmpty()) loads.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The load that finished after the user left the tab must not show any toast.
        assertNull(ShadowToast.getLatestToast());
    }
}
