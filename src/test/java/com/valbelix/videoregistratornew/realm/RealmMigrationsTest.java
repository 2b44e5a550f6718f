/*
 * Checks that a Realm file saved at schema version 0 is migrated when the default instance opens.
 * The test writes that content to default.realm. The stored clip must keep its data and get
 * default values for the fields added later. The new MassMedia table must accept rows and queries
 * on its is_mandatory and url_en columns. Finally, the file read back must record schema version 4
 * and list url_en in the MassMedia fields.
 */
package com.valbelix.videoregistratornew.realm;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.models.MassMedia;
import com.valbelix.videoregistratornew.models.OKOVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.realm.Realm;
import io.realm.Sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RealmMigrationsTest {

    /** A clip queued by a version-0 app: OKOVideo without sendToMassMedia and duration, no MassMedia. */
    private static final String VERSION_0 = "{\"schemaVersion\": 0,"
            + " \"schema\": {\"OKOVideo\": {\"primaryKey\": \"uuid\", \"fields\": {"
            + "\"uuid\": \"java.lang.String\", \"localFile\": \"java.lang.String\", \"localFolder\": \"java.lang.String\","
            + " \"latitude\": \"java.lang.Double\", \"longitude\": \"java.lang.Double\", \"isSos\": \"boolean\","
            + " \"isSync\": \"boolean\", \"url\": \"java.lang.String\", \"created_at\": \"long\"}}},"
            + " \"objects\": {\"OKOVideo\": [{\"uuid\": \"clip-1\", \"localFile\": \"/v/2019-05-01_10-00-00/1556704800lt1,5ln2,5v640x480.mp4\","
            + " \"localFolder\": \"/v/2019-05-01_10-00-00/\", \"latitude\": 1.5, \"longitude\": 2.5, \"isSos\": true,"
            + " \"isSync\": false, \"url\": null, \"created_at\": 1556704800000}]}}";

    @Test
    public void aVersion0FileIsMigratedOnOpeningAndKeepsItsQueuedClips() throws Exception {
        // The file goes where Realm.getDefaultInstance looks for it, so opening the default
        // instance runs the migrations.
        File file = new File(TestServer.context().getFilesDir(), "default.realm");
        Files.write(file.toPath(), VERSION_0.getBytes(StandardCharsets.UTF_8));

        Realm realm = Realm.getDefaultInstance();
        OKOVideo clip = realm.where(OKOVideo.class).equalTo("uuid", "clip-1").findFirst();
        // The folder name is the session directory that localFolder and localFile share.
        assertEquals("2019-05-01_10-00-00", clip.getFolderName());
        assertTrue(clip.isSos());
        assertEquals(1.5, clip.getLatitude(), 0);
        // Fields missing from version 0 read as their defaults: false for sendToMassMedia and 0
        // for duration.
        assertFalse(clip.isSendToMassMedia());
        assertEquals(0, clip.getDuration());

        realm.beginTransaction();
        // Both rows are written through copyToRealmOrUpdate inside one transaction, into the table
        // the migration created.
        realm.copyToRealmOrUpdate(new MassMedia().setId(1).setName("Open Witness").setUrlEn("https://open.example.org/en/"));
        realm.copyToRealmOrUpdate(new MassMedia().setId(2).setName("Wire").setIsMandatory(true));
        realm.commitTransaction();
        // Queries use the column names is_mandatory and url_en, not the setter names. Sorting
        // descending puts the mandatory row, id 2, first.
        assertEquals("Wire", realm.where(MassMedia.class).sort("is_mandatory", Sort.DESCENDING).findAll().get(0).getName());
        assertEquals("https://open.example.org/en/", realm.where(MassMedia.class).equalTo("id", 1).findFirst().getUrlEn());

        // The file is read back after the migration, so the asserted values are the ones stored on
        // disk.
        JsonObject saved = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(4, saved.get("schemaVersion").getAsInt());
        assertTrue(saved.getAsJsonObject("schema").getAsJsonObject("MassMedia").getAsJsonObject("fields").has("url_en"));
    }
}
