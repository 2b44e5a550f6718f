/*
 * Checks that GoogleServiceHelper builds its Drive client for the account signed in last and drops
 * it on logout. Before any sign-in it returns null. A folder created as one account is not seen by
 * the next account once resetCredential runs. After the stored GOOGLE_USER_EMAIL is removed and
 * clearDriveServiceData runs, no client is returned.
 */
package com.valbelix.videoregistratornew.helpers;

import android.preference.PreferenceManager;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class GoogleServiceHelperTest {
    private TestServer server;

    @Before
    public void setUp() {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Counts folders that are not trashed, as seen by the current client, so the number is per
     * account.
     */
    private static int folderCount() throws Exception {
        return GoogleServiceHelper.getDriveService().files().list()
                .setQ("mimeType = 'application/vnd.google-apps.folder' and trashed = false").execute().getFiles().size();
    }

    @Test
    public void driveClientBelongsToTheSignedInAccount() throws Exception {
        // No account has signed in yet, so there is no client.
        assertNull(GoogleServiceHelper.getDriveService());

        server.signIn("ann@example.org", "Ann Lee");
        Drive drive = GoogleServiceHelper.getDriveService();
        drive.files().create(new File().setName("OKO").setMimeType("application/vnd.google-apps.folder")).execute();
        assertEquals(1, folderCount());

        // Another account signs in on this device: its Drive, not the first one's.
        server.signIn("bob@example.org", "Bob Stone");
        // resetCredential makes the next getDriveService call use the account now signed in; the
        // count drops from 1 to 0.
        GoogleServiceHelper.resetCredential();
        assertEquals(0, folderCount());

        // Logout forgets the account.
        PreferenceManager.getDefaultSharedPreferences(TestServer.context()).edit().remove("GOOGLE_USER_EMAIL").commit();
        // Both steps come before the null check: the preference removal stands for logout, and
        // clearDriveServiceData drops the cached client.
        GoogleServiceHelper.clearDriveServiceData();
        assertNull(GoogleServiceHelper.getDriveService());
    }
}
