/*
 * Lists Google Drive folders shared with the user whose names match the pattern of four digits,
 * dash, two digits, dash, two digits, underscore, then three dash-separated pairs of digits, each
 * folder with the files inside it, in a paged list that supports pull-to-refresh. onCreateView
 * resets the page token, builds the list and starts the first load, and the adapter's load-more
 * callback and the refresh listener start later loads. Each load runs on an AsyncTask: one Drive
 * query fetches up to ten shared folders, then a paged query fetches files whose parent is any of
 * those folders and attaches each file to its folder. onPostExecute then appends the folders,
 * shows an error toast, or turns off load-more once the page token is null.
 */
package com.valbelix.videoregistratornew.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.User;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.adapters.MatesVideosAdapter;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.DriveVideo;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked"})
public class MatesVideosFragment extends Fragment {
    private static final String TAG = MatesVideosFragment.class.getSimpleName();

    private MatesVideosAdapter mMatesVidAdapter;
    private SwipeRefreshLayout mSwipeRefresh;
    // Token for the next page of the shared-folder query: null before a load means start at the
    // first page, and null after a load means there are no further pages. It is written in
    // doInBackground and read by onPostExecute and by the next load.
    private String mGoogleDrivePageToken;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_mates_vid, null);
        // A new list starts again from the first page.
        mGoogleDrivePageToken = null;
        initViews(view);

        loadSharedWithMeFilesFromGoogleDrive();
        return view;
    }

    // The adapter shows its initial-load layout until the first onPostExecute calls
    // setShowInitialLoad(false), and it asks for the next page through onLoadMore.
    private void initViews(View view) {
        mSwipeRefresh = view.findViewById(R.id.swipe_to_refresh);

        RecyclerView matesVideoFolderList = view.findViewById(R.id.matesVideoFolderList);
        matesVideoFolderList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mMatesVidAdapter = new MatesVideosAdapter(getActivity());
        mMatesVidAdapter.setInitialLoadLayoutId(R.layout.progress_init_load_layout);
        mMatesVidAdapter.setEmptyStateLayoutId(R.layout.progress_empty_layout);
        mMatesVidAdapter.setLoadMoreLayoutId(R.layout.progress_load_more_layout);
        mMatesVidAdapter.setShowInitialLoad(true);
        // onLoadMore starts another load that continues from the current mGoogleDrivePageToken,
        // and tapping a folder does nothing.
        mMatesVidAdapter.setCallback(new BaseListAdapter.Callback<DriveVideoFolder>() {
            @Override
            public void onLoadMore() {
                loadSharedWithMeFilesFromGoogleDrive();
            }

            @Override
            public void onItemClick(DriveVideoFolder item) {
            }
        });

        matesVideoFolderList.setAdapter(mMatesVidAdapter);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The spinner is hidden at once because the adapter's initial-load layout shows
                // progress for the reload instead.
                mSwipeRefresh.setRefreshing(false);
                if (mMatesVidAdapter.isBusy()) {
                    // wait adapter to complete all its processing first
                    return;
                }
                // While the initial-load layout is shown, a first-page load is already running, so
                // starting another would add the same folders twice. Otherwise the token, the
                // items and the loading state are reset before the list is reloaded from the first
                // page.
                if (!mMatesVidAdapter.isShowInitialLoad()) {
                    mGoogleDrivePageToken = null;
                    mMatesVidAdapter.clear();
                    mMatesVidAdapter.setShowInitialLoad(true);
                    loadSharedWithMeFilesFromGoogleDrive();
                }

            }
        });
    }

    private void loadSharedWithMeFilesFromGoogleDrive() {
        new AsyncTask<Void, Void, List<DriveVideoFolder>>() {
            // Texts come from the application: the user can leave the tab, which detaches this
            // fragment, while the load runs.
            String error = null;

            @Override
            protected List<DriveVideoFolder> doInBackground(Void... voids) {

                List<DriveVideoFolder> driveVideoFolders = new ArrayList<>();

                if (!isInternetAvailable()) {
                    error = ThisApplication.getInstance().getString(R.string.text_check_internet_connection);
                    return null;
                }

                FileList result;
                try {
                    // Asks for shared, untrashed folders, ten per page in descending name order,
                    // continuing from the saved token. The fields include owners and appProperties
                    // because they are read below.
                    result = GoogleServiceHelper.getDriveService().files().list()
                            .setQ("sharedWithMe and mimeType = '" + "application/vnd.google-apps.folder" + "' and " + "trashed = false ")
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name, sharingUser, owners, appProperties), files/thumbnailLink, files/mimeType")
                            .setPageToken(mGoogleDrivePageToken)
                            .setPageSize(10)
                            .setOrderBy("name desc")
                            .execute();
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    // The error text is set only while the fragment is visible and resumed, so a
                    // failure while it is off screen returns null with no toast.
                    if (isVisible() && isResumed()) {
                        error = ThisApplication.getInstance().getString(R.string.text_error_while_getting_drive_files);
                    }
                    return null;
                }

                // An empty page returns before the token is updated, so mGoogleDrivePageToken
                // keeps the value it had before this load.
                if (result == null || result.getFiles() == null || result.getFiles().size() == 0) {
                    Log.e(TAG, "Problem while retrieving Folders");
                    return null;
                }
                // The token is stored before filtering, so the next load moves past this page even
                // when none of its folders match.
                mGoogleDrivePageToken = result.getNextPageToken();

                ArrayMap<String, DriveVideoFolder> folderMap = new ArrayMap<String, DriveVideoFolder>();
                String parentsQuery = "";
                for (File file : result.getFiles()) {
                    Log.i(TAG, "My Drive folder_____" + "getName=" + file.getName() + " getId = " + file.getId() + " getThumbnailLink = " + file.getThumbnailLink());
                    // Only matching folder names become list items, and the same name is also
                    // stored as the folder's creation date.
                    if (file.getName().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}")) {
                        // An exception while reading a folder, such as from its owners list or app
                        // properties, drops only that folder and leaves the others on the page.
                        try {
// create folder object from google folder file object
                            DriveVideoFolder driveVideoFolder = new DriveVideoFolder();
                            driveVideoFolder.setDriveID(file.getId());
                            driveVideoFolder.setFolderName(file.getName());
                            driveVideoFolder.setCreationDate(file.getName());
                            driveVideoFolder.setIsOnlineVideo(true);
                            driveVideoFolder.setIsSync(1);
                            driveVideoFolder.setVideosList(new ArrayList<DriveVideo>());
                            driveVideoFolder.setOwnerName(file.getOwners().get(0).getDisplayName());
                            driveVideoFolder.setOwnerEmail(file.getOwners().get(0).getEmailAddress());
                            // The media_type app property picks the media type, and VIDEO is the
                            // default when it is absent.
                            if (file.getAppProperties().get("media_type") != null)
                                driveVideoFolder.setMediaType(MediaType.fromString(file.getAppProperties().get("media_type").toString()));
                            else
                                driveVideoFolder.setMediaType(MediaType.VIDEO);
                            // Keyed by Drive id so that files from the second query can be matched
                            // to their folder.
                            folderMap.put(file.getId(), driveVideoFolder);
                            // With folder ids a and b this builds "'a' in parents or 'b' in
                            // parents or ", and the substring below cuts the trailing "or " (three
                            // characters) to give a valid OR clause.
                            parentsQuery = parentsQuery + String.format("'%s' in parents or ", file.getId());
                            driveVideoFolders.add(driveVideoFolder);
                        } catch (Exception e) {

                        }
                    }

                }

                // No folder on this page matched, so nothing is shown and no error is set,
                // although the token has already moved on.
                if (parentsQuery.equals("")) {
                    return null;
                }
                parentsQuery = parentsQuery.substring(0, parentsQuery.length() - 3);
                String pageToken = null;
                // Fetches every page of files in the selected folders. No page size is set here,
                // so the server's default applies.
                do {

                    FileList fileList;
                    try {
                        fileList = GoogleServiceHelper.getDriveService().files().list()
                                .setQ("trashed = false and (" + parentsQuery + ")")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name, parents), files/thumbnailLink, files/mimeType")
                                .setPageToken(pageToken).setOrderBy("name")
                                .execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                        error = ThisApplication.getInstance().getString(R.string.text_error_while_getting_drive_files);
                        return null;
                    }

                    if (fileList == null || fileList.getFiles() == null) {
                        Log.e(TAG, "Problem while retrieving Files");
                        error = ThisApplication.getInstance().getString(R.string.text_error_while_getting_drive_files);
                        return null;
                    }

                    for (File file : fileList.getFiles()) {

                        Log.i(TAG, "My folder file_____" + "getName=" + file.getName() + " getId = " + file.getId() + " getThumbnailLink = " + file.getThumbnailLink());
                        // The last entry of the file's parents is taken as the id of its folder in
                        // folderMap.
                        DriveVideoFolder driveFolder = folderMap.get(file.getParents().get(file.getParents().size() - 1));
                        // Files arrive in name order, so the first file that has a thumbnail link
                        // supplies the folder's thumbnail.
                        if (driveFolder.getThumbnailLink() == null) {
                            driveFolder.setThumbnailLink(file.getThumbnailLink());
                        }
// create video object from google file object
                        DriveVideo driveVideo = new DriveVideo(file.getName(), file.getId(), file.getThumbnailLink());
                        // getFileInfo works from the file name, and when it returns null the video
                        // keeps no creation date.
                        StorageManager.VideoFileInfo videoFileInfo = StorageManager.getFileInfo(file.getName());
                        if (videoFileInfo != null) {
                            driveVideo.setCreationDate(videoFileInfo.getFormattedDate());
                        }
                        driveVideo.setIsOnlineVideo(true);
                        driveFolder.getVideosList().add(driveVideo);
                        // The synced count tracks the number of videos attached to the folder so
                        // far.
                        driveFolder.setSyncedVideos(driveFolder.getVideosList().size());
                    }
                    pageToken = fileList.getNextPageToken();
                }
                while (pageToken != null);
                return driveVideoFolders;
            }

            @Override
            protected void onPostExecute(List<DriveVideoFolder> driveVideoFolders) {
                // Runs on the main thread and hides the initial-load layout in every outcome,
                // including errors and empty pages.
                mMatesVidAdapter.setShowInitialLoad(false);
                if (driveVideoFolders != null) {
                    mMatesVidAdapter.addItems(driveVideoFolders);
                } else if (error != null) {
                    Log.e(TAG, "onPostExecute gueryForSharedWithMe-ERROR");
                    showMessage(error);
                }
// show list indicator that there is no more data
                if (mGoogleDrivePageToken == null) {
                    mMatesVidAdapter.disableLoadMore();
                }
            }
        }.execute();
    }

    // Any exception from building or showing the toast is printed and swallowed, so a failed
    // message cannot crash the app after the fragment has left its activity.
    private void showMessage(String message) {
        try {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Uses the application context, so the check still works after the fragment is detached. A
    // network that is still connecting counts as available.
    private boolean isInternetAvailable() {
        ConnectivityManager connMgr = (ConnectivityManager) ThisApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    // Clears the stored count of new SOS videos and hides MainActivity's indicator. It does
    // nothing when offline or when the count is already zero or below, and the cast expects the
    // host activity to be MainActivity.
    protected void hideNewVideosBubble() {
        if (!isInternetAvailable() || Util.getNewSosVideosCount() <= 0)
            return;

        Util.saveNewSosVideosCount(0);

        MainActivity mainAct = (MainActivity) getActivity();
        if (mainAct != null)
            mainAct.hideNewSosVideosIndicator();
    }
}
