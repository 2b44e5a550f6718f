/*
 * Lists the dated video folders that one mate has shared with the current user on Google Drive,
 * each with its videos, in a paged list with swipe-to-refresh. onCreate reads the mate's name,
 * email and user from the intent or saved state, builds the views, then starts a load; the
 * adapter's load-more callback and the refresh listener start further loads. Each load runs an
 * AsyncTask that queries one page of folders and then every file inside them, and hands the
 * folders to the adapter on the main thread. All loads share the folder page token: each load
 * advances it, and a null token turns off load-more.
 */
package com.valbelix.videoregistratornew.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.adapters.MatesVideosAdapter;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.ActivityAllVideosByMateBinding;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.DriveVideo;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.models.User;
import com.valbelix.videoregistratornew.models.WatcherInvite;
import com.valbelix.videoregistratornew.utils.RecyclerItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllVideosByMate extends AppCompatActivity {

    private static final String TAG = AllVideosByMate.class.getSimpleName();
    private SwipeRefreshLayout mSwipeRefresh;
    /**
     * Drive token for the next page of folders. Null asks for the first page, and after a load
     * null means no pages are left.
     */
    private String mGoogleDrivePageToken = null;
    private MatesVideosAdapter mMateVidAdapter;
    private List<DriveVideoFolder> mDriveVideoFolderListByMate;
    private String mMateName;
    private String mMateEmail;
    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private ActivityAllVideosByMateBinding binding;
    /**
     * Mate's user record, taken from the extras or saved state, or else from the email lookup in
     * onCreate; it is passed on to the profile screen.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_videos_by_mate);
        binding.setActivity(this);

        // Intent extras are read first, and saved state only in the other branch; the keys match
        // those written by open and onSaveInstanceState.
        if (getIntent() != null) {
            mMateName = getIntent().getStringExtra(
                    "MATES_FOLDER_ITEM_OWNER");
            mMateEmail = getIntent().getStringExtra(
                    "MATES_FOLDER_ITEM_OWNER_EMAIL");
            mUser = getIntent().getParcelableExtra("USER");
        } else if (savedInstance != null) {
            mMateName = savedInstance.getString(
                    "MATES_FOLDER_ITEM_OWNER");
            mMateEmail = savedInstance.getString(
                    "MATES_FOLDER_ITEM_OWNER_EMAIL");
            mUser = savedInstance.getParcelable("USER");
        }

        // When no user arrived, it is fetched by the mate's email asynchronously, so the result
        // lands after onCreate has returned; on failure mUser stays null.
        if (mUser == null) {
            ApiClient.getService().getUserByEmail(mMateEmail).enqueue(new Callback<User>() {
                @Override
                public void onResponse(Call<User> call, Response<User> response) {
                    mUser = response.body();
                }

                @Override
                public void onFailure(Call<User> call, Throwable t) {

                }
            });
        }

        // Views must exist before the code below, which uses the adapter that initViews creates.
        initViews();

        if (mDriveVideoFolderListByMate != null && mDriveVideoFolderListByMate.size() > 0) {
            if (mMateVidAdapter.getItemCount() <= 1) {
                mMateVidAdapter.addItems(mDriveVideoFolderListByMate);
                mMateVidAdapter.disableLoadMore();
            }
        } else {
            // Starts from the first page of folders, since mGoogleDrivePageToken begins as null.
            loadSharedWithMeFilesFromGoogleDriveByMateName();
        }
    }

    private void initViews() {

        // Toolbar and title
        mToolbar = (Toolbar) findViewById(R.id.all_videos_toolbar);
        mToolbarTitle = (TextView) findViewById(R.id.toolbar_title_text);
        // The navigation and title are set up only when the layout has this toolbar.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            mToolbarTitle.setText(mMateName);
        }

        // Swipe Refresh
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_to_refresh);

        // List of the mate's video folders
        RecyclerView videosListByMateName = (RecyclerView) findViewById(R.id.video_folders_list_by_mate_name);
        videosListByMateName.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The three layouts set below are what the adapter shows for the first load, for an empty
        // result and while more pages load.
        mMateVidAdapter = new MatesVideosAdapter(this);
        mMateVidAdapter.setInitialLoadLayoutId(R.layout.progress_init_load_layout);
        mMateVidAdapter.setEmptyStateLayoutId(R.layout.progress_empty_layout);
        mMateVidAdapter.setLoadMoreLayoutId(R.layout.progress_load_more_layout);
        mMateVidAdapter.setCallback(new BaseListAdapter.Callback<DriveVideoFolder>() {
            @Override
            public void onLoadMore() {
                // Fetches the next page with the token left by the previous load.
                loadSharedWithMeFilesFromGoogleDriveByMateName();

            }

            @Override
            public void onItemClick(final DriveVideoFolder model) {
            }
        });
        videosListByMateName.setAdapter(mMateVidAdapter);

        videosListByMateName.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Taps are ignored while the item list is empty, since there is no folder
                        // at any position to open.
                        if (mMateVidAdapter.getItems().size() == 0) return;

                        Intent intent = new Intent(AllVideosByMate.this,
                                VideoDetailActivity.class);
                        // Hands the tapped row's folder model to the detail screen under the key
                        // MATES_FOLDER_ITEM.
                        intent.putExtra("MATES_FOLDER_ITEM", mMateVidAdapter.getItems().get(position).model.get());
                        startActivity(intent);
                    }
                })
        );

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is dropped while the adapter is busy. Otherwise the swipe spinner is
                // hidden at once, because the adapter shows its own initial-load layout, and the
                // list is cleared and the page token reset before reloading from the first page.
                if (mMateVidAdapter.isBusy()) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                mGoogleDrivePageToken = null;
                mMateVidAdapter.clear();
                loadSharedWithMeFilesFromGoogleDriveByMateName();
            }
        });
    }

    /**
     * Loads the folders the mate shared with me from Google Drive, with their videos
     */
    private void loadSharedWithMeFilesFromGoogleDriveByMateName() {


        // Shows the initial-load layout, which onPostExecute turns off again on every outcome.
        mMateVidAdapter.setShowInitialLoad(true);
        new AsyncTask<Void, Void, List<DriveVideoFolder>>() {
            // User-facing message, set only when a Drive request fails; onPostExecute toasts it
            // when no folders came back.
            String error;

            @Override
            protected List<DriveVideoFolder> doInBackground(Void... voids) {
                // With no network the task returns null and sets no error, so no toast appears and
                // the page token keeps its value.
                if (!isInternetAvailable()) return null;

                List<DriveVideoFolder> folders = new ArrayList<>();

                FileList result = null;
                try {
                    // First query: one page of at most 10 non-trashed folders shared with the user
                    // and owned by the mate, in descending name order. Backslashes in the email
                    // are doubled before quotes are escaped, so o'neil becomes o\'neil and stays
                    // inside the quoted string of the Drive query.
                    result = GoogleServiceHelper.getDriveService().files().list()
                            .setQ("sharedWithMe and mimeType = 'application/vnd.google-apps.folder'" +
                                    " and trashed = false and '" + mMateEmail.replace("\\", "\\\\").replace("'", "\\'") + "' in owners")
                            .setSpaces("drive")
                            .setFields("nextPageToken, files(id, name, sharingUser, owners, appProperties), files/thumbnailLink, files/mimeType")
                            .setPageToken(mGoogleDrivePageToken).setPageSize(10).setOrderBy("name desc").execute();

                } catch (IOException e) {
                    e.printStackTrace();
                    error = getString(R.string.text_error_while_getting_drive_files);
                }

                // The next-page token is stored before any check, so a failed or empty page leaves
                // it null and onPostExecute then turns off load-more.
                mGoogleDrivePageToken = result != null ? result.getNextPageToken() : null;
                // An empty page, or a failed request (with error set above), ends the load with
                // null.
                if (result == null || result.getFiles() == null || result.getFiles().size() == 0) {
                    Log.e(TAG, "Problem while retrieving Folders");
                    return null;
                }

                // Maps each folder id to its model so that files from the second query can be
                // attached to their parent folder.
                Map<String, DriveVideoFolder> driveFolderMap = new ArrayMap<>();
                String driveFolderIdsString = "";
                for (File fileModel : result.getFiles()) {

                    Log.i(TAG, "My Drive folder_____getName=" + fileModel.getName() + " getId = " + fileModel.getId() + " getThumbnailLink = " + fileModel.getThumbnailLink());

                    // Keeps only folders named like yyyy-MM-dd_HH-mm-ss; the others add nothing to
                    // the map, the list or the parents query.
                    if (!fileModel.getName().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}")) {
                        continue;
                    }
                    DriveVideoFolder folder = new DriveVideoFolder();
                    // The Drive id is what the row's download lists, and media_type picks the
                    // player, as in MatesVideosFragment.
                    folder.setDriveID(fileModel.getId());
                    if (fileModel.getAppProperties() != null && fileModel.getAppProperties().get("media_type") != null)
                        folder.setMediaType(MediaType.fromString(fileModel.getAppProperties().get("media_type")));
                    folder.setFolderName(fileModel.getName());
                    // The folder name also serves as its creation date string.
                    folder.setCreationDate(fileModel.getName());
                    folder.setIsOnlineVideo(true);
                    folder.setIsSync(1);
                    folder.setVideosList(new ArrayList<>());
                    // The owner name comes from the user who shared the folder, and the email from
                    // the first entry in its owners list.
                    folder.setOwnerName(fileModel.getSharingUser().getDisplayName());
                    folder.setOwnerEmail(fileModel.getOwners().get(0).getEmailAddress());

                    driveFolderMap.put(fileModel.getId(), folder);

                    // Builds an OR chain with one parent clause per kept folder, which ends in a
                    // trailing "or ".
                    driveFolderIdsString += String.format("'%s' in parents or ", fileModel.getId());

                    folders.add(folder);
                }


                String parentsQuery = null;
                if (!driveFolderIdsString.equals("")) {
                    // Cuts the last "or ": "'a' in parents or 'b' in parents or " becomes "'a' in
                    // parents or 'b' in parents ". When no folder was kept, the load ends with
                    // null and no error.
                    parentsQuery = driveFolderIdsString.substring(0, driveFolderIdsString.length() - 3);
                } else return null;

                String pageToken = null;
                // Second query: every non-trashed file in the kept folders, sorted by name,
                // following page tokens until Drive returns none. This local token is separate
                // from the folder token.
                do {
                    try {

                        result = GoogleServiceHelper.getDriveService().files().list()
                                .setQ("trashed = false and (" + parentsQuery + ")")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name, parents), files/thumbnailLink, files/mimeType")
                                .setPageToken(pageToken)
                                .setOrderBy("name").execute();

                    } catch (IOException e) {
                        e.printStackTrace();
                        error = getString(R.string.text_error_while_getting_drive_files);
                        return null;
                    }

                    // A failed file page throws away the folders gathered so far and reports the
                    // error.
                    if (result == null || result.getFiles() == null) {
                        Log.e(TAG, "Problem while retrieving Files");
                        error = getString(R.string.text_error_while_getting_drive_files);
                        return null;
                    }

                    for (File fileModel : result.getFiles()) {

                        Log.i(TAG, "My folder file_____getName=" + fileModel.getName() + " getId = " + fileModel.getId() + " getThumbnailLink = " + fileModel.getThumbnailLink());


                        // The last id in the file's parents list selects its folder; the query
                        // matched only files whose parent is one of the kept folders.
                        DriveVideoFolder folder = driveFolderMap.get(fileModel.getParents()
                                .get(fileModel.getParents().size() - 1));
                        // The first file seen in a folder supplies the folder's thumbnail, and
                        // later files leave it unchanged.
                        if (folder.getThumbnailLink() == null) {
                            folder.setThumbnailLink(fileModel.getThumbnailLink());
                        }

                        DriveVideo video = new DriveVideo(fileModel.getName(), fileModel.getId(), fileModel.getThumbnailLink());
                        // StorageManager parses a date from the file name; when it returns null,
                        // the video's date stays unset.
                        StorageManager.VideoFileInfo info = StorageManager.getFileInfo(fileModel.getName());

                        if (info != null) {
                            video.setCreationDate(info.getFormattedDate());
                        }

                        video.setIsOnlineVideo(true);

                        folder.getVideosList().add(video);
                        // The synced count is reset to the list size after each addition, so it
                        // ends up equal to the number of files found in that folder.
                        folder.setSyncedVideos(folder.getVideosList().size());
                    }


                    pageToken = result.getNextPageToken();
                } while (pageToken != null);


                // Folders keep the order of the first query, and a folder with no files is still
                // returned, with an empty video list.
                return folders;
            }

            @Override
            protected void onPostExecute(List<DriveVideoFolder> driveVideoFolders) {
                // Stop the progress
                mMateVidAdapter.setShowInitialLoad(false);

                // Folders are appended, so each load-more page extends the list; a refresh clears
                // the list before loading.
                if (driveVideoFolders != null) {
                    // Add the fetched items to adapter
                    mMateVidAdapter.addItems(driveVideoFolders);
                } else if (error != null) {
                    Log.e(TAG, "onPostExecute gueryForSharedWithMe-ERROR");
                    showMessage(error);
                }


                // doInBackground wrote this token before this method runs; null means the last
                // folder page was reached or the load did not get a page.
                if (mGoogleDrivePageToken == null) {
                    mMateVidAdapter.disableLoadMore();
                }

            }
        }.execute();


    }

    private void showMessage(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }


    /**
     * Reads the active network through the application context; having none counts as offline, and
     * connecting counts as online.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ThisApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Builds the intent with the keys onCreate reads; because the user is passed too, onCreate
     * skips the email lookup.
     */
    public static void open(Context context, User user) {
        Intent intent = new Intent(context, AllVideosByMate.class);
        intent.putExtra("MATES_FOLDER_ITEM_OWNER_EMAIL", user.getEmail());
        intent.putExtra("MATES_FOLDER_ITEM_OWNER", user.getFullName());
        intent.putExtra("USER", user);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same keys as the extras, so the saved-state branch in onCreate can read them
        // back.
        outState.putString("MATES_FOLDER_ITEM_OWNER_EMAIL", mMateEmail);
        outState.putString("MATES_FOLDER_ITEM_OWNER", mMateName);
        outState.putParcelable("USER", mUser);
    }

    public void openUserProfile() {
        // Opens the mate's profile with the user that onCreate obtained from the extras, saved
        // state or the email lookup.
        UserProfileActivity.open(this, WatcherInvite.EMPTY, mUser,
                UserProfileActivity.Relation.subscription, true);
    }
}
