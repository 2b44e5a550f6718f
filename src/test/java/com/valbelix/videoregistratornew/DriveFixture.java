package com.valbelix.videoregistratornew;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: Drive content made through the app's own Drive client (as the recorder's upload
 * makes it), and polling the main looper while background work answers.
 */
public final class DriveFixture {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    private DriveFixture() {
    }

    /** The Drive client of that Google account (made the device account and the saved email). */
    public static Drive driveOf(String email) {
        TestServer.setAccount(email, email);
        PreferenceManager.getDefaultSharedPreferences(TestServer.context()).edit()
                .putString("GOOGLE_USER_EMAIL", email).commit();
        return GoogleServiceHelper.getDriveService();
    }

    /** A folder in parent (root when null), with appProperties media_type when given. */
    public static File folder(Drive drive, String name, String parent, String mediaType) throws Exception {
        File meta = new File().setName(name).setMimeType(FOLDER);
        if (parent != null) meta.setParents(Collections.singletonList(parent));
        if (mediaType != null) meta.setAppProperties(Collections.singletonMap("media_type", mediaType));
        return drive.files().create(meta).execute();
    }

    public static File file(Drive drive, String name, String parent, byte[] content) throws Exception {
        File meta = new File().setName(name).setParents(Collections.singletonList(parent));
        return drive.files().create(meta, new ByteArrayContent("video/mp4", content)).execute();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }
}
