/*
 * Exercises VideoExpandListAdapter on Robolectric against a real DBService database and real clip
 * files under the activity's external "video" directory. Each test clears the DBService singleton
 * and builds folders with folder(), which makes two clips on disk and two rows for user 1. It
 * lists user 1's folders with their videos and hands both to the adapter. It then drives group
 * rows the way a user would: it reads row texts, taps the delete button, confirms the dialog and
 * idles the main looper. Deleting a folder with unsynced clips is refused with a toast, while a
 * synced folder loses its directory, its rows and its group.
 */
package com.valbelix.videoregistratornew.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.dao.domain.entities.Folder;
import com.valbelix.videoregistratornew.dao.domain.entities.Video;
import com.valbelix.videoregistratornew.dao.services.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoExpandListAdapterTest {
    /**
     * Folder names take the form "day month year hour minute", so the synced folder "02 Jan 2020
     * 10 30" is expected to show as the date "02 Jan 2020" and the time "10:30", with a cloud
     * count of "2" for its two synced clips.
     */
    @Test
    public void foldersShowAndOnlySyncedOnesAreDeleted() throws Exception {
        // DBService is a process-wide singleton: drop the one opened on an earlier test's application.
        Field instance = DBService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        DBService db = DBService.getService(activity);
        File synced = folder(activity, db, "02 Jan 2020 10 30", true);
        File pending = folder(activity, db, "03 Jan 2020 11 45", false);
        // Group 0 is expected to be the synced folder and group 1 the pending one, so the indexes
        // below rely on this order.
        List<Folder> folders = db.getVideoFoldersForUser(1);
        ExpandableListView list = new ExpandableListView(activity);
        VideoExpandListAdapter adapter = new VideoExpandListAdapter(activity, folders, db.getVideosByFolders(folders), list);

        View row = adapter.getGroupView(0, false, null, list);
        assertEquals("02 Jan 2020", ((TextView) row.findViewById(R.id.matesFolderName)).getText());
        assertEquals("10:30", ((TextView) row.findViewById(R.id.dateAndTimeFolderCreating)).getText());
        assertEquals("2", ((TextView) row.findViewById(R.id.cloudCount)).getText());

        // The pending folder's clips are unsynced, so its delete tap only shows the error toast
        // and leaves the directory on disk.
        adapter.getGroupView(1, false, null, list).findViewById(R.id.deleteFolderAllVideo).performClick();
        assertEquals(activity.getString(R.string.error_folder_deletion), ShadowToast.getTextOfLatestToast());
        assertTrue(pending.exists());

        row.findViewById(R.id.deleteFolderAllVideo).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work posted to the main looper by the confirmation runs only when the looper is idled;
        // without this the file, row and group checks would run too early.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(synced.exists());
        assertEquals(0, db.getVideosByFolder(synced.getPath()).size());
        // Two groups drop to one, and the remaining group is the pending folder, whose two rows
        // are untouched.
        assertEquals(1, adapter.getGroupCount());
        assertEquals(pending.getPath(), ((Folder) adapter.getGroup(0)).getFolderPath());
        assertEquals(2, db.getVideosByFolder(pending.getPath()).size());
    }

    /** A folder of two clips on disk and in the database, synced or not. */
    private static File folder(Activity activity, DBService db, String name, boolean sync) throws Exception {
        // The directory name is the folder's name, and its full path is the folder path stored
        // with each video.
        File dir = new File(activity.getExternalFilesDir("video"), name);
        dir.mkdirs();
        for (String clip : new String[]{"a.mp4", "b.mp4"}) {
            assertTrue(new File(dir, clip).createNewFile());
            Video video = new Video();
            video.setUserId(1);
            video.setFolderPath(dir.getPath());
            video.setFileName(dir.getPath() + "/" + clip);
            db.insertVideo(video);
            // insertVideo returns nothing here, so the row is read back by its full file name to
            // get the id that the sync flag needs.
            db.setVideoIsSyncFlag(db.getVideoByFileName(video.getFileName()).getId(), sync);
        }
        return dir;
    }

    /**
     * Here the database still lists a synced folder whose clips and directory were deleted from
     * disk beforehand.
     */
    @Test
    public void syncedFolderWhoseClipsAndDirectoryAreGoneShowsAndDeletes() throws Exception {
        Field instance = DBService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Activity activity = Robolectric.setupActivity(Activity.class);
        DBService db = DBService.getService(activity);
        File gone = folder(activity, db, "04 Jan 2020 09 15", true);
        // The clips are deleted first because File.delete removes a directory only when it is
        // empty.
        for (File clip : gone.listFiles()) assertTrue(clip.delete());
        assertTrue(gone.delete());
        List<Folder> folders = db.getVideoFoldersForUser(1);
        ExpandableListView list = new ExpandableListView(activity);
        VideoExpandListAdapter adapter = new VideoExpandListAdapter(activity, folders, db.getVideosByFolders(folders), list);

        // The grid drops the clips whose files are gone; the folder row still shows and deletes.
        adapter.getChildView(0, 0, true, null, list);
        // The group row is built expanded (isExpanded true), matching the child view built just
        // before it.
        adapter.getGroupView(0, true, null, list).findViewById(R.id.deleteFolderAllVideo).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The one group is gone and its rows are removed even though there was no directory left
        // to delete.
        assertEquals(0, adapter.getGroupCount());
        assertEquals(0, db.getVideosByFolder(gone.getPath()).size());
    }
}
