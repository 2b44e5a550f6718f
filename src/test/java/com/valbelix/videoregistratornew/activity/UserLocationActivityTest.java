/*
 * Robolectric tests for the map screen that shows a user's shared location. setUp makes Bob invite
 * Ann and Ann accept invite 1, records Ann's backend id, and leaves Bob signed in for the test's
 * own calls. openBob() switches to Ann and takes Bob's user from her incoming invites. It opens
 * the screen through its static open() on a plain caller, builds the screen from the intent that
 * was started, and returns the map.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserLocationActivityTest {
    private TestServer server;
    private int annId;
    private UserLocationActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("bob@example.org", "Bob Brown");
        ApiClient.getService().inviteUser("ann@example.org").execute();
        server.signIn("ann@example.org", "Ann Smith");
        // Id 1 is the invite created just above on a freshly started server.
        ApiClient.getService().acceptInvite(1).execute();
        annId = server.server.getBackend().getUser("ann@example.org").getId();
        // Signing in as Bob again means the calls the test makes itself act for Bob.
        server.signIn("bob@example.org", "Bob Brown");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Ann opens Bob's location with the user her incoming list has; returns the map. */
    private GoogleMap openBob() throws Exception {
        server.signIn("ann@example.org", "Ann Smith");
        User bob = ApiClient.getService().getIncomingInvites().execute().body().get(0).getUser();
        Activity caller = Robolectric.setupActivity(Activity.class);
        UserLocationActivity.open(caller, bob);
        activity = Robolectric.buildActivity(UserLocationActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // A one-element array lets the callback lambda hand out the map.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.user_location_map))
                .getMapAsync(m -> map[0] = m);
        // Idling the main looper runs tasks posted to it, such as the map callback, before map[0]
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    @Test
    public void showsSharedLocationWithItsTime() throws Exception {
        // Bob's SOS from a session folder of his Drive leaves his location on the backend.
        File folder = GoogleServiceHelper.getDriveService().files().create(new File()
                .setName("2024-05-01_10-20-30").setMimeType("application/vnd.google-apps.folder")).execute();
        // Bob's SOS stores the point 50.45, 30.52, which the test later expects as the marker
        // position.
        ApiClient.getService().sendSOS(folder.getId(), 50.45, 30.52).execute();
        // Switches location viewing on for Ann's id. The marker check depends on this.
        ApiClient.getService().changeViewLocation(annId, 1).execute();

        GoogleMap map = openBob();
        waitFor(() -> !map.getMarkers().isEmpty());
        assertEquals(new LatLng(50.45, 30.52), map.getMarkers().get(0).getPosition());
        assertEquals("Bob Brown", ((TextView) activity.findViewById(R.id.toolbar_title_text)).getText().toString());
        // The subtitle is only checked to be non-empty. Its format is not asserted.
        assertFalse(((TextView) activity.findViewById(R.id.toolbar_subtitle_text)).getText().toString().isEmpty());
    }
}
