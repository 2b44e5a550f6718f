package com.valbelix.videoregistratornew.activity;

import android.content.Intent;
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
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.models.DriveVideo;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.valbelix.videoregistratornew.LibraryFixture.*;
import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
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

    /** A session of that account shared with me, opened as an SOS push opens it: by its Drive id. */
    private void openShared(Drive owner, String... clips) throws Exception {
        File session = folder(owner, "2024-03-01_10-00-00", null, null);
        // Clip i holds the single byte i, so a streamed {1} means the second clip is playing.
        for (int i = 0; i < clips.length; i++) file(owner, clips[i], session.getId(), new byte[]{(byte) i});
        // Shares the session with read access, then signs in as the receiving account, which opens
        // it by id.
        server.server.getDrive().shareWithUser(session.getId(), "me@example.org", "reader");
        server.signIn("me@example.org", "Me Myself");
        detail = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(TestServer.context(), VideoDetailActivity.class).putExtra("folder_id", session.getId())).setup().get();
        // The title ends in " 1 of N" once the folder's clips are listed, with N the number of
        // clips created. Its first word depends on the media type.
        waitFor(() -> text(R.id.toolbar_title_text).endsWith(" 1 of " + clips.length));
    }

    /** One of my folders kept on the device, as the My videos list opens it. */
    private static Intent mine(MediaType type, String... paths) {
        List<DriveVideo> videos = new ArrayList<>();
        // Each clip is known only by its device path. The other two fields are null.
        for (String path : paths) videos.add(new DriveVideo(path, null, null));
        DriveVideoFolder folder = new DriveVideoFolder();
        folder.setMediaType(type);
        folder.setVideosList(videos);
        return new Intent(TestServer.context(), VideoDetailActivity.class).putExtra("MY_FOLDER_ITEM", folder);
    }

    /** The device file the video view plays. */
    private String playing() {
        return shadowOf((VideoView) detail.findViewById(R.id.video_view)).getVideoPath();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** What the video view streams: the clip's bytes, fetched with the headers it was given. */
    @SuppressWarnings("unchecked")
    private byte[] streamed() throws Exception {
        VideoView view = detail.findViewById(R.id.video_view);
        // mUri and mHeaders are private fields of VideoView, so this helper depends on those names
        // in the Android classes Robolectric loads.
        Field uri = VideoView.class.getDeclaredField("mUri");
        Field headers = VideoView.class.getDeclaredField("mHeaders");
        uri.setAccessible(true);
        headers.setAccessible(true);
        // Copying the view's headers onto the connection makes the test server answer as it would
        // to the player.
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.get(view).toString()).openConnection();
        for (Map.Entry<String, String> header : ((Map<String, String>) headers.get(view)).entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void playsClipsInTurnWithMapRouteAndOpensOwnerProfile() throws Exception {
        server.signIn("mate@example.org", "Mate Person");
        // The point is read from each name's lt and ln parts with comma decimals. For example,
        // "lt55,75ln37,62" becomes LatLng(55.75, 37.62), as the map checks below expect.
        openShared(driveOf("mate@example.org"), "1709287200lt55,75ln37,62v1280x720.mp4",
                "1709287205lt55,76ln37,63v1280x720.mp4", "1709287210lt55,77ln37,64v1280x720.mp4");
        assertEquals("Video 1 of 3", text(R.id.toolbar_title_text));
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.videos_detail_preview_recycler_view)).getAdapter().getItemCount());
        assertArrayEquals(new byte[]{0}, streamed());
        // The all-videos text shows the owner's display name.
        assertEquals("Mate Person", text(R.id.all_videos_text));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        // The marker starts at the first clip's point. The route joins the points of all three
        // clips in clip order.
        assertEquals(new LatLng(55.75, 37.62), map[0].getMarkers().get(0).getPosition());
        assertEquals(Arrays.asList(new LatLng(55.75, 37.62), new LatLng(55.76, 37.63), new LatLng(55.77, 37.64)),
                map[0].getPolylines().get(0).getPoints());

        // Calling the completion listener directly stands in for the player finishing the clip,
        // which moves the screen to clip 2.
        shadowOf((VideoView) detail.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        waitFor(() -> "Video 2 of 3".equals(text(R.id.toolbar_title_text)));
        assertArrayEquals(new byte[]{1}, streamed());
        // The last marker follows the clip now playing.
        assertEquals(new LatLng(55.76, 37.63), map[0].getMarkers().get(map[0].getMarkers().size() - 1).getPosition());

        detail.findViewById(R.id.all_videos_text).performClick();
        // Tapping the owner's name finishes this screen and opens that owner's profile.
        waitFor(() -> detail.isFinishing());
        Intent profile = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("mate@example.org", profile.<User>getParcelableExtra("user").getEmail());
    }

    @Test
    public void audioSessionOfSomeoneNotOnTheAppHasThePlayerAndUserNotFound() throws Exception {
        // This owner never signs in to the test server, so no user is found for the owner. Audio
        // names carry no size part.
        openShared(driveOf("stranger@example.org"), "1709373600lt55,75ln37,62.mp3", "1709373605lt55,75ln37,62.mp3");
        assertEquals("Audio 1 of 2", text(R.id.toolbar_title_text));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.player).getVisibility());
        // The Next button moves to the second clip, whose byte is 1.
        detail.findViewById(R.id.next).performClick();
        waitFor(() -> "Audio 2 of 2".equals(text(R.id.toolbar_title_text)));
        assertArrayEquals(new byte[]{1}, streamed());

        detail.findViewById(R.id.all_videos_text).performClick();
        // When the owner lookup fails, the screen shows user_not_found and stays open.
        waitFor(() -> detail.getString(R.string.user_not_found).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }

    @Test
    public void myFolderAfterAStreamedSessionPlaysFromTheDevice() throws Exception {
        // The second clip's name holds no location: the route leaves it out.
        openShared(driveOf("mate@example.org"), "1709287200lt55,75ln37,62v1280x720.mp4", "clip.mp4");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null && !map[0].getPolylines().isEmpty());
        // The route holds only one point, because "clip.mp4" has no lt or ln part.
        assertEquals(Arrays.asList(new LatLng(55.75, 37.62)), map[0].getPolylines().get(0).getPoints());
        detail.next();

        String first = "/sdcard/OKO/1709287300lt55,75ln37,62v1280x720.mp4";
        String second = "/sdcard/OKO/1709287305lt55,75ln37,62v1280x720.mp4";
        // The same screen receives a folder of device files. From then on the video view plays the
        // paths as given.
        detail.onNewIntent(mine(MediaType.VIDEO, first, second));
        assertEquals(first, playing());
        shadowOf((VideoView) detail.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
        assertEquals(second, playing());

        // My own folder has no owner to look up: the all-videos text goes back to my folders.
        detail.findViewById(R.id.all_videos_text).performClick();
        // For the user's own folder, the all-videos text starts a screen with ACTIVE_INNER_TAB 0.
        assertEquals(0, shadowOf(detail).getNextStartedActivity().getIntExtra("ACTIVE_INNER_TAB", -1));
    }

    @Test
    public void backOpensTheMainScreenOnceAndOnlyWhenAloneInTheTask() throws Exception {
        // From My videos (not the task's root): an empty folder, next, then the all-videos text,
        // which goes back like the back key.
        detail = Robolectric.buildActivity(VideoDetailActivity.class, mine(MediaType.AUDIO)).setup().get();
        // Marking the screen as not the task root makes back only finish it.
        shadowOf(detail).setIsTaskRoot(false);
        detail.findViewById(R.id.next).performClick();
        detail.findViewById(R.id.all_videos_text).performClick();
        assertTrue(detail.isFinishing());
        // No screen was started, because something below this screen is still in the task.
        assertNull(shadowOf(detail).getNextStartedActivity());

        // From an SOS notification (alone in its task): one main screen.
        openShared(driveOf("mate@example.org"), "1709287200lt55,75ln37,62v1280x720.mp4");
        detail.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Back starts exactly one main screen. The second read finds nothing more.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
