package com.valbelix.videoregistratornew.fragments;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.VideoDetailActivity;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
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
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import static com.valbelix.videoregistratornew.DriveFixture.driveOf;
import static com.valbelix.videoregistratornew.DriveFixture.file;
import static com.valbelix.videoregistratornew.DriveFixture.folder;
import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatesVideosFragmentTest {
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
    @SuppressWarnings("unchecked")
    public void listsSharedSessionsPagedOpensAndDownloads() throws Exception {
        server.signIn("mate@example.org", "Mate Person");
        Drive mate = driveOf("mate@example.org");
        File oko = folder(mate, "OKO", null, null);
        folder(mate, "2024-03-30_10-00-00", oko.getId(), "video");
        File newest = null;
        for (int day = 1; day <= 11; day++) {
            newest = folder(mate, String.format("2024-03-%02d_10-00-00", day), oko.getId(), "video");
            server.server.getDrive().shareWithUser(newest.getId(), "me@example.org", "reader");
        }
        File first = file(mate, "1710151200lt55,75ln37,62v1280x720.mp4", newest.getId(), new byte[]{1, 2});
        file(mate, "1710151205lt55,75ln37,62v1280x720.mp4", newest.getId(), new byte[]{3});
        server.signIn("me@example.org", "Me Myself");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 1)
                        .putExtra("ACTIVE_INNER_TAB", 1)).setup();
        MainActivity main = controller.get();
        waitFor(() -> main.findViewById(R.id.matesVideoFolderList) != null);
        RecyclerView list = main.findViewById(R.id.matesVideoFolderList);
        BaseListAdapter<DriveVideoFolder> adapter = (BaseListAdapter<DriveVideoFolder>) list.getAdapter();
        waitFor(() -> adapter.getItems().size() == 10 && adapter.getItemCount() == 11);
        DriveVideoFolder top = adapter.getItems().get(0).model.get();
        assertEquals("2024-03-11_10-00-00", top.getFolderName());
        assertEquals(2, top.getVideosList().size());

        controller.pause().stop().restart().resume();
        list.scrollToPosition(10);
        waitFor(() -> adapter.getItems().size() == 11 && adapter.getItemCount() == 11);
        assertEquals("2024-03-01_10-00-00", adapter.getItems().get(10).model.get().getFolderName());
        SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_to_refresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> adapter.getItems().size() == 10 && adapter.getItemCount() == 11);

        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Mate Person", ((TextView) row.findViewById(R.id.videoOwner)).getText().toString());
        row.findViewById(R.id.mates_video_layout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(newest.getId(), open.<DriveVideoFolder>getParcelableExtra("MATES_FOLDER_ITEM").getDriveID());

        row.findViewById(R.id.download_videos).performClick();
        assertEquals(main.getString(R.string.download_started), ShadowToast.getTextOfLatestToast());
        Intent download = shadowOf(main).getNextStartedService();
        while (!download.getComponent().getClassName().equals(DownloadVideosFromGoogleDriveService.class.getName())) {
            download = shadowOf(main).getNextStartedService();
        }
        Robolectric.buildIntentService(DownloadVideosFromGoogleDriveService.class, download).create().handleIntent();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        java.io.File target = new java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "2024-03-11_10-00-00");
        assertTrue(target.isDirectory());
        assertEquals(new java.io.File(target, first.getName()).getPath(), request.getDestination().getPath());
        assertEquals(server.server.getBaseUrl() + "drive/v3/files/" + first.getId() + "?alt=media", request.getUri().toString());
        // The request with its header gets the clip from Drive.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        connection.setRequestProperty(request.getRequestHeaders().get(0).first, request.getRequestHeaders().get(0).second);
        try (InputStream in = connection.getInputStream()) {
            assertArrayEquals(new byte[]{1, 2}, in.readAllBytes());
        }
    }
}
