/*
 * Checks DBService against the Robolectric application's database for users, app settings, videos
 * with sync flags, folder summaries and deletion. setUp clears the singleton so each test gets a
 * service opened on its own application. Videos come from the video() helper, whose file name is
 * the folder path plus "/" plus the clip name, so every lookup by file name uses that full path.
 * The video tests follow one order: insert rows, read them back by folder, user and file name,
 * then change sync flags or delete and read again.
 */
package com.valbelix.videoregistratornew.dao.services;

import com.valbelix.videoregistratornew.dao.domain.entities.AppSettings;
import com.valbelix.videoregistratornew.dao.domain.entities.Folder;
import com.valbelix.videoregistratornew.dao.domain.entities.User;
import com.valbelix.videoregistratornew.dao.domain.entities.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    /**
     * As strings FOLDER_1 sorts before FOLDER_2, and the folder list below is expected in that
     * order.
     */
    private static final String FOLDER_1 = "/data/video/2020-01-02_10-00-00";
    private static final String FOLDER_2 = "/data/video/2020-01-03_11-30-00";

    private DBService dbService;

    @Before
    public void setUp() throws Exception {
        // DBService is a process-wide singleton; drop the one from an earlier test so this test
        // gets its own, opened on this test's application and database.
        Field instance = DBService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        dbService = DBService.getService(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storesAndReadsUsers() {
        // The uid 1234567890123 is larger than Integer.MAX_VALUE (2147483647), so the round trip
        // shows uids are kept as longs.
        assertFalse(dbService.isUserExist(1234567890123L));

        dbService.insertUser(user(1234567890123L));
        dbService.insertUser(user(42L));

        assertTrue(dbService.isUserExist(1234567890123L));
        User first = dbService.getUserByUserUid(1234567890123L);
        User second = dbService.getUserByUserUid(42L);
        assertEquals(1234567890123L, first.getUid());
        assertEquals(42L, second.getUid());
        // Ids grow with each insert, and the last inserted user id is the second user's.
        assertTrue(second.getId() > first.getId());
        assertEquals(second.getId(), dbService.getLastInsertUserId());
        // A uid that was never stored gives null, not an empty User.
        assertNull(dbService.getUserByUserUid(7L));
    }

    @Test
    public void insertsReadsAndUpdatesAppSettings() {
        AppSettings settings = new AppSettings();
        settings.setUserId(5);
        settings.setIsSmallResolution(1);
        // 5000000000 is also beyond the int range, so the cloud volume has to survive as a long.
        settings.setCloudVolume(5000000000L);
        settings.setIsSaveToSdCard(0);
        // A null SD card path is stored and read back as null.
        settings.setSdCardSavePath(null);
        settings.setMemoryPhoneSavePath("/data/video");
        settings.setVideoChunkSecondSize(30);
        dbService.insertAppSettings(settings);

        AppSettings stored = dbService.getAppSettingsForUser(5);
        assertEquals(5, stored.getUserId());
        assertEquals(1, stored.isSmallResolution());
        assertEquals(5000000000L, stored.getCloudVolume());
        assertEquals(0, stored.isSaveToSdCard());
        assertNull(stored.getSdCardSavePath());
        assertEquals("/data/video", stored.getMemoryPhoneSavePath());
        assertEquals(30, stored.getVideoChunkSecondSize());
        assertNull(dbService.getAppSettingsForUser(6));

        stored.setIsSaveToSdCard(1);
        stored.setSdCardSavePath("/sdcard/video");
        stored.setVideoChunkSecondSize(60);
        // The update goes through the object read back, so it carries the stored id.
        dbService.updateAppSettings(stored);

        AppSettings updated = dbService.getAppSettingsForUser(5);
        assertEquals(stored.getId(), updated.getId());
        assertEquals(1, updated.isSaveToSdCard());
        assertEquals("/sdcard/video", updated.getSdCardSavePath());
        assertEquals(60, updated.getVideoChunkSecondSize());
        // Fields left unchanged by the update keep their earlier values.
        assertEquals(5000000000L, updated.getCloudVolume());
    }

    @Test
    public void storesVideosAndTheirSyncState() {
        dbService.insertVideo(video(1, FOLDER_1, "a.mp4"));
        dbService.insertVideo(video(1, FOLDER_1, "b.mp4"));
        dbService.insertVideo(video(1, FOLDER_2, "c.mp4"));
        dbService.insertVideo(video(2, FOLDER_2, "d.mp4"));
        // A file name already stored is not added again.
        dbService.insertVideo(video(1, FOLDER_1, "a.mp4"));

        // Two rows, not three: the repeated a.mp4 insert was dropped.
        List<Video> inFolder = dbService.getVideosByFolder(FOLDER_1);
        assertEquals(2, inFolder.size());
        assertEquals(FOLDER_1 + "/a.mp4", inFolder.get(0).getFileName());
        assertEquals(FOLDER_1, inFolder.get(0).getFolderPath());
        assertEquals(1, inFolder.get(0).getUserId());
        // User 1 owns a, b and c; d belongs to user 2 and is not counted.
        assertEquals(3, dbService.getVideosByUserId(1).size());
        assertEquals(0, dbService.getVideosByFolder("/data/video/none").size());

        // User 1 has clips in two distinct folders, so two Folder entries result, one per path.
        List<Folder> folders = dbService.getVideoFoldersForUser(1);
        assertEquals(2, folders.size());
        assertEquals(FOLDER_1, folders.get(0).getFolderPath());
        assertEquals(FOLDER_2, folders.get(1).getFolderPath());
        HashMap<String, List<Video>> byFolders = dbService.getVideosByFolders(folders);
        assertEquals(2, byFolders.get(FOLDER_1).size());
        // FOLDER_2 maps to two videos, c and user 2's d, so the grouping goes by folder path
        // alone, not by user.
        assertEquals(2, byFolders.get(FOLDER_2).size());

        int a = inFolder.get(0).getId();
        int b = inFolder.get(1).getId();
        dbService.setVideoIsStartSyncFlag(a, true);
        dbService.setVideoIsSyncFlag(a, true);
        assertEquals(1, dbService.getVideoByFileName(FOLDER_1 + "/a.mp4").getIsSync());
        assertEquals(1, dbService.getVideoByFileName(FOLDER_1 + "/a.mp4").getIsStartSync());
        assertEquals(1, dbService.getSyncVideosCountByFolder(FOLDER_1));
        assertEquals(0, dbService.getSyncVideosCountByFolder(FOLDER_2));

        // With a started and synced but b not synced, the folder reports start-sync 1, sync 0 and
        // one synced video.
        Folder folder = dbService.getVideoFoldersForUser(1).get(0);
        assertEquals(1, folder.getIsStartSync());
        assertEquals(0, folder.getIsSync());
        assertEquals(1, folder.getSyncedVideos());

        dbService.setVideoIsSyncFlag(b, true);
        assertEquals(2, dbService.getSyncVideosCountByFolder(FOLDER_1));
        // Once both clips are synced the folder's sync flag becomes 1.
        assertEquals(1, dbService.getVideoFoldersForUser(1).get(0).getIsSync());

        // The flag can be cleared as well, and the synced count in FOLDER_1 falls from 2 to 1.
        dbService.setVideoIsSyncFlag(a, false);
        assertEquals(0, dbService.getVideoByFileName(FOLDER_1 + "/a.mp4").getIsSync());
        assertEquals(1, dbService.getSyncVideosCountByFolder(FOLDER_1));
    }

    @Test
    public void deletesVideosByIdAndByFolder() {
        dbService.insertVideo(video(1, FOLDER_1, "a.mp4"));
        dbService.insertVideo(video(1, FOLDER_1, "b.mp4"));
        dbService.insertVideo(video(1, FOLDER_2, "c.mp4"));

        Video a = dbService.getVideoByFileName(FOLDER_1 + "/a.mp4");
        // Deleting by id removes only a; b in the same folder stays.
        dbService.deleteVideoById(a.getId());
        assertNull(dbService.getVideoByFileName(FOLDER_1 + "/a.mp4"));
        assertNotNull(dbService.getVideoByFileName(FOLDER_1 + "/b.mp4"));
        assertEquals(1, dbService.getVideosByFolder(FOLDER_1).size());

        dbService.deleteVideosByFolder(FOLDER_1);
        assertEquals(0, dbService.getVideosByFolder(FOLDER_1).size());
        assertEquals(1, dbService.getVideosByFolder(FOLDER_2).size());
        // Deleting FOLDER_1's videos also drops it from the folder list, leaving FOLDER_2 alone.
        assertEquals(1, dbService.getVideoFoldersForUser(1).size());
    }

    private static User user(long uid) {
        User user = new User();
        user.setUid(uid);
        return user;
    }

    /**
     * For example video(1, FOLDER_1, "a.mp4") has the file name FOLDER_1 + "/a.mp4", the key the
     * tests look up.
     */
    private static Video video(int userId, String folder, String name) {
        Video video = new Video();
        video.setUserId(userId);
        video.setFolderPath(folder);
        video.setFileName(folder + "/" + name);
        return video;
    }
}
