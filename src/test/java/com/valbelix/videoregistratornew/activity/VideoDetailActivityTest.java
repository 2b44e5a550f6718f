package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

import static com.valbelix.videoregistratornew.DriveFixture.driveOf;
import static com.valbelix.videoregistratornew.DriveFixture.file;
import static com.valbelix.videoregistratornew.DriveFixture.folder;
import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private TestServer server;
    private VideoDetailActivity detail;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the session as an SOS push does, by its Drive id, and waits for the first clip. */
    private void open(String folderId, String firstTitle) throws Exception {
        detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(TestServer.context(), VideoDetailActivity.class).putExtra("folder_id", folderId)).setup().get();
        waitFor(() -> firstTitle.equals(text(R.id.toolbar_title_text)));
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** What the video view streams: the clip's bytes, fetched with the headers it was given. */
    @SuppressWarnings("unchecked")
    private byte[] streamed() throws Exception {
        VideoView view = detail.findViewById(R.id.video_view);
        Field uri = VideoView.class.getDeclaredField("mUri");
        Field headers = VideoView.class.getDeclaredField("mHeaders");
        uri.setAccessible(true);
        headers.setAccessible(true);
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.get(view).toString()).openConnection();
        for (Map.Entry<String, String> header : ((Map<String, String>) headers.get(view)).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void playsSessionClipsInTurnWithMapRouteAndOpensOwnerProfile() throws Exception {
        server.signIn("mate@example.org", "Mate Person");
        Drive mate = driveOf("mate@example.org");
        File session = folder(mate, "2024-03-01_10-00-00", folder(mate, "OKO", null, null).getId(), "video");
        file(mate, "1709287200lt55,75ln37,62v1280x720.mp4", session.getId(), new byte[]{1});
        file(mate, "1709287205lt55,76ln37,63v1280x720.mp4", session.getId(), new byte[]{2});
        server.server.getDrive().shareWithUser(session.getId(), "me@example.org", "reader");
        server.signIn("me@example.org", "Me Myself");

        open(session.getId(), "Video 1 of 2");
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.videos_detail_preview_recycler_view)).getAdapter().getItemCount());
        assertArrayEquals(new byte[]{1}, streamed());
        assertEquals("Mate Person", text(R.id.all_videos_text));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        assertEquals(new LatLng(55.75, 37.62), map[0].getMarkers().get(0).getPosition());
        assertEquals(Arrays.asList(new LatLng(55.75, 37.62), new LatLng(55.76, 37.63)), map[0].getPolylines().get(0).getPoints());

        shadowOf((VideoView) detail.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        waitFor(() -> "Video 2 of 2".equals(text(R.id.toolbar_title_text)));
        assertArrayEquals(new byte[]{2}, streamed());

        detail.findViewById(R.id.all_videos_text).performClick();
        waitFor(() -> detail.isFinishing());
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("mate@example.org", profile.<User>getParcelableExtra("user").getEmail());
        assertEquals("subscription", profile.getStringExtra("relation"));
    }

    @Test
    public void audioSessionOfSomeoneNotOnTheAppShowsPlayerAndUserNotFound() throws Exception {
        Drive stranger = driveOf("stranger@example.org");
        File session = folder(stranger, "2024-03-02_10-00-00", null, "audio");
        file(stranger, "1709373600lt55,75ln37,62.mp3", session.getId(), new byte[]{7});
        server.server.getDrive().shareWithUser(session.getId(), "me@example.org", "reader");
        server.signIn("me@example.org", "Me Myself");

        open(session.getId(), "Audio 1 of 1");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.player).getVisibility());
        assertArrayEquals(new byte[]{7}, streamed());

        detail.findViewById(R.id.all_videos_text).performClick();
        waitFor(() -> detail.getString(R.string.user_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
