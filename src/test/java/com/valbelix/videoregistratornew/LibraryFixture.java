package com.valbelix.videoregistratornew;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.client.http.ByteArrayContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.valbelix.videoregistratornew.TestHost.waitFor;

/**
 * Test support for the library screens: Drive content made through the app's own Drive client
 * (as the recorder's upload makes it), and the session lists (BaseListAdapter of
 * DriveVideoFolder).
 */
public final class LibraryFixture {

    private LibraryFixture() {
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
        File meta = new File().setName(name).setMimeType("application/vnd.google-apps.folder");
        if (parent != null) meta.setParents(Collections.singletonList(parent));
        if (mediaType != null) meta.setAppProperties(Collections.singletonMap("media_type", mediaType));
        return drive.files().create(meta).execute();
    }

    public static File file(Drive drive, String name, String parent, byte[] content) throws Exception {
        File meta = new File().setName(name).setParents(Collections.singletonList(parent));
        return drive.files().create(meta, new ByteArrayContent("video/mp4", content)).execute();
    }

    /** The listed sessions as "folder name/number of clips". */
    @SuppressWarnings("unchecked")
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (BaseListAdapter.DataItem<DriveVideoFolder> item : ((BaseListAdapter<DriveVideoFolder>) list.getAdapter()).getItems()) {
            names.add(item.model.get().getFolderName() + "/" + item.model.get().getVideosList().size());
        }
        return names;
    }

    /** Waits until the list holds that many sessions and, after them, that many status rows. */
    public static void waitForRows(RecyclerView list, int sessions, int statusRows) throws Exception {
        waitFor(() -> names(list).size() == sessions && list.getAdapter().getItemCount() == sessions + statusRows);
    }

    /** The row at that position, scrolled into view (which asks for the next page at the end). */
    public static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What a pull on the list does: the layout's refresh listener. */
    public static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }
}
