/*
 * Checks that loading the media outlet list makes the local Realm store mirror what the test
 * server returns, both before any location is known and after each reported location. Each test
 * starts a fresh test server with a signed-in user and stops it afterwards. The stored outlets are
 * read back as a sorted id-to-name map and compared by their key lists.
 */
package com.valbelix.videoregistratornew.utils;

import android.location.Location;
import android.location.LocationManager;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.models.MassMedia;
import com.valbelix.videoregistratornew.service.UserLocationService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

import io.realm.Realm;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MassMediaUtilTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("ann@example.org", "Ann Smith");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Stored outlets: id to name. */
    private static Map<Integer, String> stored() {
        // A TreeMap keeps ids in ascending order, so the key set's text, such as "[1, 2]", can be
        // compared as a plain string.
        Map<Integer, String> out = new TreeMap<>();
        for (MassMedia m : Realm.getDefaultInstance().where(MassMedia.class).findAll()) {
            out.put(m.getId(), m.getName());
        }
        return out;
    }

    private static void locate(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Feeds a GPS fix straight into the location service's listener, as a new device position
        // would.
        Robolectric.buildService(UserLocationService.class).create().get().onLocationChanged(location);
    }

    @Test
    public void storedListFollowsTheBackendNearTheLastLocation() throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Seeded rows: the load should rename id 2 and remove id 9, which the server's answer
        // leaves out.
        realm.copyToRealmOrUpdate(new MassMedia().setId(2).setName("Old name").setEmail("old@example.org"));
        realm.copyToRealmOrUpdate(new MassMedia().setId(9).setName("Gone").setEmail("gone@example.org"));
        realm.commitTransaction();

        MassMediaUtil.loadMassMedia(TestServer.context());
        // Polls until the stored ids match, rather than checking right after the call.
        waitFor(() -> stored().keySet().toString().equals("[1, 2]"));
        assertEquals("Citizen Report Wire", stored().get(2));
        assertEquals(TestServer.context().getString(R.string.mass_media_list_no_location), ShadowToast.getTextOfLatestToast());

        // Cleared so the final null check sees only toasts from the loads made with a location.
        ShadowToast.reset();
        locate(50.45, 30.52);
        MassMediaUtil.loadMassMedia(TestServer.context());
        waitFor(() -> stored().keySet().toString().equals("[1, 2, 3, 4, 5]"));
        locate(52.52, 13.40);
        MassMediaUtil.loadMassMedia(TestServer.context());
        waitFor(() -> stored().keySet().toString().equals("[1, 2, 6]"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
