package com.valbelix.videoregistratornew;

import android.preference.PreferenceManager;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;

import java.util.Collections;

/**
 * Test support: Drive content made through the app's own Drive client, as the recorder's upload
 * makes it.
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
}
