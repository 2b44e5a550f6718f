/*
 * Shows one folder of recorded video or audio items. It plays them one after another, lists them
 * in a horizontal thumbnail strip and marks where each was recorded on a map. Items come either
 * inside a parcelable folder in the intent or, when the intent holds a Drive folder id, from a
 * background Drive query that reads the folder's files page by page. handleIntent sets the folder
 * fields, and playVideoByPosition reads them to choose between streaming from Drive with an OAuth
 * header and playing a local path. playedPosition is the shared cursor, moved by thumbnail taps,
 * completion listeners and the prev and next controls.
 */
package com.valbelix.videoregistratornew.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.adapters.VideoThumbHorizontalAdapter;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.databinding.ActivityVideoDetailBinding;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.DriveVideo;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.models.User;
import com.valbelix.videoregistratornew.models.WatcherInvite;
import com.valbelix.videoregistratornew.utils.RecyclerItemClickListener;
import com.valbelix.videoregistratornew.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that the map fragment looked up in initViews calls onMapReady
 * once the map can be drawn.
 */
public class VideoDetailActivity extends AppCompatActivity implements OnMapReadyCallback {
    private static final String TAG = VideoDetailActivity.class.getSimpleName();
    /**
     * Passed to requestFocus as the focus direction when a Drive stream is put on the video view.
     */
    private static final int REQUEST_FOCUS_DIRECTION = 0;

    /**
     * Set only when the intent carries another user's folder. Its owner email opens that user's
     * profile, and its presence makes playback stream from Drive.
     */
    private DriveVideoFolder mMateFolder;
    /**
     * Set only when the intent carries one of the user's own folders. Whether it streams or plays
     * local files depends on its isOnlineVideo flag.
     */
    private DriveVideoFolder mMyFolder;
    /**
     * Items shown in the thumbnail strip. Positions in this list match adapter positions and
     * playedPosition.
     */
    private List<DriveVideo> mVideosList;

    private Toolbar mToolbar;
    private TextView mToolbarTitle;
    private TextView mToolbarSubtitle;
    private RelativeLayout mVideoLayout;
    private VideoView mVideoView;
    private SurfaceView mSurfaceView;
    private ProgressBar mVideoLoadProgress;
    private ProgressDialog mGettingFilesProgressDialog;
    private MediaController mMediaController;
    private boolean mIgnoreCompletion;

    private RecyclerView mVideoThumbList;
    private RecyclerItemClickListener mThumbClickListener;
    private VideoThumbHorizontalAdapter mVideoThumbAdapter;
    private ScrollView mScrollView;
    private MediaPlayer mMediaPlayer;
    /**
     * Index of the item now playing. handleIntent resets it to 0 for each intent, and prev and
     * next stop at the ends of the list.
     */
    private int playedPosition;
    /**
     * Camera zoom level used whenever the map centres on an item's location.
     */
    private static final int ZOOM_VALUE = 15;
    private GoogleMap mMap;
    private Marker currentMarker;
    /**
     * Route points collected by showPolylineWay. A point lying at exactly 0,0 is never added.
     */
    private ArrayList<LatLng> arrayPoints = new ArrayList();
    /**
     * Drive folder id from the folder_id extra. When it is set, items are loaded from Drive,
     * playback streams, and back navigation opens the main screen.
     */
    private String mSosDriveFolderId;
    /**
     * Starts empty, so the binding gets an empty user name if no file owner could be read during
     * the Drive load.
     */
    private String mSosDriveFolderOwnerName = "";
    /**
     * Filled from the first owner of the Drive files during the load and used by the all videos
     * link to look up the owner.
     */
    private String mSosDriveFolderOwnerEmail;
    /**
     * Set by the play/pause toggle. The prepared listeners check it, so a stream that finishes
     * preparing while paused waits instead of starting.
     */
    private boolean mIsPaused;
    /**
     * Holds the thumbnail view of the item chosen by prev or next, when that view is currently
     * laid out.
     */
    private View currentSelectedView;
    /**
     * Kind of media in the folder. It picks the Video or Audio word for Drive titles and is passed
     * to the layout binding.
     */
    MediaType mMediaType;

    ActivityVideoDetailBinding binding;

    /**
     * Wait notice shown while a Drive folder loads. It is closed once items arrive or the load
     * fails.
     */
    private AlertDialog infoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding inflates the layout and becomes the content view, so the views that
        // initViews looks up come from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_video_detail);

        // Checked stands for playing in onPlayPauseListener, so the toggle starts in the playing
        // state.
        binding.player.playPause.setChecked(true);
        binding.setActivity(this);

        // Views and the map request must exist before handleIntent, because updateUi uses the
        // thumbnail list, the video view and the surface view.
        initViews();
        handleIntent();
    }

    private void handleIntent() {
        if (getIntent() != null) {

            mVideosList = new ArrayList<>();
            // A new intent may follow another folder; the fields that folder set are cleared first.
            mMateFolder = null;
            mMyFolder = null;
            mSosDriveFolderId = null;
            mSosDriveFolderOwnerEmail = null;
            playedPosition = 0;
            // A Drive folder id takes priority over any parcelable folder carried in the same
            // intent.
            if (getIntent().getStringExtra("folder_id") != null) {
                mSosDriveFolderId = getIntent().getStringExtra("folder_id");
                // The notice is built and shown before the load starts. onPostExecute closes it on
                // success or on error.
                infoDialog = new AlertDialog.Builder(VideoDetailActivity.this)
                        .setTitle(getString(R.string.oko))
                        .setMessage(getString(R.string.please_wait_until_videos_loading))
                        .create();
                infoDialog.show();
                loadDriveVideosByFolderId();
            } else {
                // Another user's folder is checked before the user's own. With neither extra the
                // list stays empty, and updateUi plays nothing.
                if (getIntent().getParcelableExtra("MATES_FOLDER_ITEM") != null) {
                    mMateFolder = getIntent().getParcelableExtra("MATES_FOLDER_ITEM");
                    mVideosList.addAll(mMateFolder.getVideosList());
                    mMediaType = mMateFolder.getMediaType();

                    binding.setMediaType(mMediaType);
                    // Only another user's folder passes an owner name to the binding on this path.
                    binding.setUserName(mMateFolder.getOwnerName());
                } else if (getIntent().getParcelableExtra("MY_FOLDER_ITEM") != null) {
                    mMyFolder = getIntent().getParcelableExtra("MY_FOLDER_ITEM");
                    mMediaType = mMyFolder.getMediaType();
                    mVideosList.addAll(mMyFolder.getVideosList());
                    binding.setMediaType(mMediaType);
                }

                // Parcelable folders already hold their items, so the UI is built at once. The
                // Drive path calls updateUi from onPostExecute instead.
                updateUi();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A Crashlytics breadcrumb, so crash reports show that a new intent reached this screen.
        FirebaseCrashlytics.getInstance().log("Detail on new intent");
        // setIntent makes getIntent inside handleIntent return this new intent rather than the one
        // that first started the activity.
        setIntent(intent);
        handleIntent();
    }


    /**
     * Builds a fresh adapter over mVideosList, wires thumbnail taps to playback, and starts the
     * first item when the list has any.
     */
    private void updateUi() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);

        mVideoThumbList.setLayoutManager(layoutManager);
        // A new adapter each time replaces the adapter left from an earlier intent, so old items
        // do not remain.
        mVideoThumbAdapter = new VideoThumbHorizontalAdapter(this, mVideosList);

        mVideoThumbList.setAdapter(mVideoThumbAdapter);

        // updateUi runs again for a new intent; the earlier tap listener goes, so a tap plays once.
        mVideoThumbList.removeOnItemTouchListener(mThumbClickListener);
        mThumbClickListener = new RecyclerItemClickListener(VideoDetailActivity.this,
                new RecyclerItemClickListener.SimpleOnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The tapped position becomes the shared cursor, so completion and next
                        // continue from it.
                        playedPosition = position;
                        mVideoThumbAdapter.select(position);

                        // Stops a MediaPlayer that is still playing. Any exception, such as
                        // isPlaying on a released player, is ignored, and finally still plays the
                        // tapped item.
                        try {
                            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                                mMediaPlayer.release();
                            }
                        } catch (Exception e) {
                        } finally {
                            playVideoByPosition(position);
                        }
                    }
                });
        mVideoThumbList.addOnItemTouchListener(mThumbClickListener);
        // The video area is resized and playback started only when there is at least one item.
        if (mVideoThumbAdapter.getItemCount() > 0) {
            final float scale = getResources().getDisplayMetrics().density;
            // Converts 300 dp to pixels with rounding: at density 2.0, 300 * 2.0 + 0.5 = 600.5,
            // which is cast to 600.
            int pixels = (int) (300 * scale + 0.5f);
            mVideoView.getLayoutParams().width = pixels;
            mSurfaceView.getLayoutParams().width = pixels;

            // Playback always begins with the first item, matching playedPosition, which
            // handleIntent reset to 0.
            playVideoByPosition(0);
        }
    }

    /**
     * Looks up the views, attaches the scroll, completion and all videos listeners, and requests
     * the map.
     */
    private void initViews() {
        mToolbar = findViewById(R.id.detail_toolbar);
        // Toolbar setup runs only if the layout has the detail toolbar. After setSupportActionBar,
        // getSupportActionBar returns it.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        mToolbarTitle = findViewById(R.id.toolbar_title_text);
        mToolbarSubtitle = findViewById(R.id.toolbar_subtitle_text);
        mScrollView = findViewById(R.id.activity_detail_scroll_view);
        // Any scroll of the page hides the media controller. playDriveVideoById and playLocalVideo
        // make it visible again when a new item starts.
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {
                if (mMediaController != null) {
                    mMediaController.setVisibility(View.INVISIBLE);
                }
            }
        });
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = findViewById(R.id.video_view);
        mSurfaceView = findViewById(R.id.surface_view);
        mVideoLoadProgress = findViewById(R.id.video_load_progressbar);
        mVideoThumbList = findViewById(R.id.videos_detail_preview_recycler_view);

        // Completion of a VideoView item moves on to the next one. On the last item playNextVideo
        // plays nothing, so playback ends there.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mVideoView.stopPlayback();

                playNextVideo();
            }
        });

        // For another user's folder or a Drive folder, the all videos link opens the owner's
        // profile. For the user's own folder it acts as back.
        findViewById(R.id.all_videos_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mMateFolder != null || mSosDriveFolderOwnerEmail != null) {
                    // Another user's folder email is used first. Otherwise the owner email read
                    // during the Drive load is used.
                    String userEmail = mMateFolder != null ? mMateFolder.getOwnerEmail() : mSosDriveFolderOwnerEmail;

                    ApiClient.getService().getUserByEmail(userEmail).enqueue(
                            new Callback<User>() {
                                @Override
                                public void onResponse(Call<User> call, Response<User> response) {
                                    Intent userFolderIntent = new Intent(VideoDetailActivity.this, UserProfileActivity.class);
                                    // A response without a body, which Retrofit gives for a
                                    // non-success status, shows a toast and keeps this screen
                                    // open.
                                    if (response.body() == null) {
                                        Toast.makeText(VideoDetailActivity.this, R.string.user_not_found, Toast.LENGTH_LONG).show();
                                        return;
                                    } else {
                                        userFolderIntent.putExtra("user", response.body());
                                    }

                                    if (response.body().getSubscribtionInvite() != null) {
                                        userFolderIntent.putExtra("invite", response.body().getSubscribtionInvite());
                                    } else {
                                        // Without an existing subscription invite, a placeholder
                                        // with id 0 and location viewing off is sent, so the
                                        // profile screen always receives an invite extra.
                                        WatcherInvite emptyInvite = new WatcherInvite();
                                        emptyInvite.setViewLocation(false);
                                        emptyInvite.setId(0);
                                        userFolderIntent.putExtra("invite", emptyInvite);
                                    }

                                    userFolderIntent.putExtra("relation", "subscription");

                                    startActivity(userFolderIntent);
                                    // This screen closes once the profile screen is opened.
                                    finish();
                                }

                                @Override
                                public void onFailure(Call<User> call, Throwable t) {
                                    // Any failed call is reported to the user as a connection
                                    // problem.
                                    Toast.makeText(VideoDetailActivity.this, R.string.text_check_internet_connection, Toast.LENGTH_LONG).show();
                                }
                            });
                } else {
                    onBackPressed();
                }
            }
        });

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady arrives later on the main thread. It draws the route if items are already
        // shown; a Drive load that finishes after the map is ready draws it itself.
        mapFragment.getMapAsync(this);
    }


    /**
     * Lists the Drive folder's files on a background thread page by page and turns each file into
     * an online item. On the main thread it then adds them and builds the UI.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadDriveVideosByFolderId() {
        showProgressDialog();
        new AsyncTask<Void, Void, List<DriveVideo>>() {
            // Message written on the background thread and read in onPostExecute. It stays null on
            // success and on an empty result.
            String error = null;

            @Override
            protected List<DriveVideo> doInBackground(Void... voids) {
                String pageToken = null;
                // Clause matching files whose parent is the folder. It is wrapped below so that
                // trashed files are excluded: for folder id abc the full query is trashed = false
                // and ('abc' in parents ).
                String query = String.format("'%s' in parents ", mSosDriveFolderId);
                List<DriveVideo> resultList = new ArrayList<>();
                // Repeats until Drive returns no next page token. Each page's files are appended
                // in name order.
                do {
                    FileList result;
                    try {
                        result = GoogleServiceHelper.getDriveService()
                                .files()
                                .list()
                                .setQ("trashed = false and (" + query + ")")
                                .setSpaces("drive")
                                .setFields("nextPageToken, files(id, name, parents," +
                                        " sharingUser, owners), files/thumbnailLink, files/mimeType")
                                .setPageToken(pageToken)
                                .setOrderBy("name")
                                .execute();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // An I/O error on any page drops every page read so far and reports a
                        // failure.
                        error = getString(R.string.text_error_while_getting_drive_files);
                        return null;
                    }

                    // A page with no file list also ends the whole load as a failure.
                    if (result == null || result.getFiles() == null) {
                        Log.e(TAG, "Problem while retrieving Files");
                        error = getString(R.string.text_error_while_getting_drive_files);
                        return null;
                    }

                    for (File file : result.getFiles()) {
                        Log.i(TAG, "My folder file" +
                                "_____getName=" + file.getName() +
                                " getId = " + file.getId() +
                                " getSharingUser = " + file.getSharingUser() +
                                " getOwners = " + file.getOwners() +
                                " getThumbnailLink = " + file.getThumbnailLink());
                        // Every file overwrites the owner fields, so the last file's first owner
                        // wins. A file whose owners cannot be read leaves the earlier values in
                        // place.
                        try {
                            mSosDriveFolderOwnerName = file.getOwners().get(0).getDisplayName();
                            mSosDriveFolderOwnerEmail = file.getOwners().get(0).getEmailAddress();
                        } catch (
                                Exception e) {
                            e.printStackTrace();
                        }


                        DriveVideo video = new DriveVideo(file.getName(), file.getId(), file.getThumbnailLink());
                        // The creation date is derived from the file name by StorageManager. When
                        // it returns null, the item's date stays unset.
                        StorageManager.VideoFileInfo fileInfo = StorageManager.getFileInfo(file.getName());
                        if (fileInfo != null) {
                            video.setCreationDate(fileInfo.getFormattedDate());
                        }
                        // Marks the item as streamed rather than played from a local path.
                        video.setIsOnlineVideo(true);
                        resultList.add(video);
                    }
                    pageToken = result.getNextPageToken();
                } while (pageToken != null);

                return resultList;
            }

            @Override
            protected void onPostExecute(List<DriveVideo> result) {
                // The spinner is removed on every outcome before the result is examined.
                removeProgressDialog();
                if (result != null) {
                    // An empty successful result starts the whole load again at once, with the
                    // wait notice still open. This repeats until files appear or a failure occurs.
                    if (result.size() == 0) {
                        loadDriveVideosByFolderId();
                    } else {
                        if (infoDialog != null && infoDialog.isShowing()) {
                            infoDialog.dismiss();
                        }

                        mVideosList.addAll(result);
                        // The media type of the first item stands for the whole folder.
                        mMediaType = result.get(0).getMediaType();

                        binding.setMediaType(mMediaType);
                        // The owner name read during the load is given to the binding as the user
                        // name.
                        binding.setUserName(mSosDriveFolderOwnerName);

                        updateUi();
                        // A map that was ready before the files came gets its route now.
                        if (mMap != null) showPolylineWay();
                    }
                } else if (error != null) {
                    // On failure the wait notice is closed and the error is shown as a toast. The
                    // list stays empty.
                    if (infoDialog != null && infoDialog.isShowing()) {
                        infoDialog.dismiss();
                    }
                    Log.e(TAG, "onPostExecute gueryForSharedWithMe-ERROR");
                    showMessage(error);
                }
            }
        }.execute();
    }


    /**
     * Streams from Drive for another user's folder, a Drive folder id or one of the user's own
     * folders flagged online. Otherwise it plays a local file. It then moves the map to the item's
     * location.
     */
    private void playVideoByPosition(int position) {

        if ((mMyFolder != null && mMyFolder.isOnlineVideo())
                || mMateFolder != null || mSosDriveFolderId != null) {
            playDriveVideoById(mVideoThumbAdapter.getItem(position), position);
        } else {
            playLocalVideo(mVideoThumbAdapter.getItem(position), position);
        }

        // showLocationOnMap returns early when the map is not ready yet or the item has no
        // location.
        showLocationOnMap(mVideoThumbAdapter.getItem(position).getLocation());
    }

    /**
     * Advances the cursor after a completion. Past the last item it only increments playedPosition
     * and plays nothing.
     */
    private void playNextVideo() {
        playedPosition++;
        // With 3 items and playedPosition 2, the cursor becomes 3, the check 3 < 3 fails, and
        // nothing plays.
        if (mVideoThumbAdapter.getItemCount() > 0 && playedPosition < mVideoThumbAdapter.getItemCount()) {
            // A failed highlight is logged and does not stop playback.
            try {
                mVideoThumbAdapter.select(playedPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the thumbnail after the new item is not laid out, the strip scrolls to it after
            // 200 ms. With 5 items and position 1, position 2 is checked and scrolled into view.
            if (playedPosition + 1 < mVideoThumbAdapter.getItemCount() && mVideoThumbList.findViewHolderForAdapterPosition(playedPosition + 1) == null) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoThumbList.scrollToPosition(playedPosition + 1);
                    }
                }, 200);
            }
            playVideoByPosition(playedPosition);
        }
    }

    /**
     * Streams a Drive file by id using the stored OAuth token. From Lollipop on it uses the
     * VideoView; on older devices it uses a MediaPlayer drawn on the SurfaceView.
     */
    private void playDriveVideoById(final DriveVideo video, int position) {

        final String videoFileId = video.getVideoDriveId();
        // The title is the Video or Audio word, the 1-based position, the video_of_text string and
        // the item count. For position 1 of 5 it is that word, a space, 2, that string and 5.
        String title = mMediaType == MediaType.VIDEO ? getString(R.string.video_text)
                + " " + (position + 1)
                + getString(R.string.video_of_text)
                + mVideoThumbAdapter.getItemCount() :
                getString(R.string.audio)
                        + " " + (position + 1)
                        + getString(R.string.video_of_text)
                        + mVideoThumbAdapter.getItemCount();
        binding.setTitle(title);
        binding.setSubTitle(video.getFormattedDate());

        // Download URL built from the server URL and the file id. alt=media asks the Drive API for
        // the file's content rather than its metadata.
        final String link = ApiClient.getServerUrl() + "drive/v3/files/" + videoFileId + "?alt=media";
        final Map<String, String> headers = new HashMap<>();
        // The token read from preferences goes into a Bearer Authorization header sent with the
        // stream request.
        headers.put("Authorization", "Bearer " + Util.getGoogleOAuthTokenFromPrefs());

        // setVideoURI with headers is used from Lollipop on. Earlier levels take the MediaPlayer
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSurfaceView.setVisibility(View.GONE);
            mVideoView.setVideoURI(Uri.parse(link), headers);

            // A single controller is created when first needed and reused for every item.
            if (mMediaController == null) {
                mMediaController = new MediaController(VideoDetailActivity.this);
            }
            mMediaController.setVisibility(View.VISIBLE);
            mMediaController.setAnchorView(mVideoView);
            mVideoView.setMediaController(mMediaController);
            mVideoView.requestFocus(REQUEST_FOCUS_DIRECTION);

            mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    Log.i(TAG, "onPrepared");
                    // Preparation can finish after the user has paused. The item then waits until
                    // the toggle starts it.
                    if (!mIsPaused)
                        mVideoView.start();
                }
            });
        } else {
            mVideoView.setVisibility(View.GONE);
            final SurfaceHolder holder = mSurfaceView.getHolder();
            // The player of the previous item is let go before a new one takes its place.
            if (mMediaPlayer != null) mMediaPlayer.release();
            // Each item gets a new player. The completion listener below releases it before moving
            // on.
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (!mIsPaused)
                        mMediaPlayer.start();
                    Log.i(TAG, "onPrepared");
                }
            });

            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // The finished player is stopped and released, then playNextVideo gives the
                    // next item a new player.
                    mediaPlayer.stop();
                    mediaPlayer.release();

                    playNextVideo();
                }
            });

            // If the surface already exists, the source is set at once. Otherwise the callback
            // below sets it in surfaceCreated, and size changes or destruction are ignored.
            // prepareAsync leads to the prepared listener above.
            if (holder.getSurface().isValid()) {
                try {
                    mMediaPlayer.setDataSource(this, Uri.parse(link), headers);
                    mMediaPlayer.setDisplay(holder);
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.i(TAG, "something wrong!\n" + e.toString());
                }
            } else
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder surfaceHolder) {
                        Log.i(TAG, "surfaceCreated");
                        try {
                            mMediaPlayer.setDataSource(VideoDetailActivity.this, Uri.parse(link), headers);
                            mMediaPlayer.setDisplay(surfaceHolder);
                            mMediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Log.i(TAG, "something wrong!\n" + e.toString());
                        }
                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                    }
                });

        }
    }

    /**
     * Plays an item from its file path in the VideoView. The title always uses the Video word,
     * whatever the media type.
     */
    private void playLocalVideo(DriveVideo video, int position) {
        String title = getString(R.string.video_text)
                + " " + (position + 1)
                + getString(R.string.video_of_text)
                + mVideoThumbAdapter.getItemCount();
        // Through the binding, which owns these texts, as the Drive path does.
        if (getSupportActionBar() != null) {
            binding.setTitle(title);
            binding.setSubTitle(video.getFormattedDate());
        }

        // The SurfaceView is not used for local files.
        mSurfaceView.setVisibility(View.GONE);
        mVideoView.setVideoPath(video.getFileName());


        if (mMediaController == null) {
            mMediaController = new MediaController(VideoDetailActivity.this);
        }
        mMediaController.setVisibility(View.VISIBLE);
        mMediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mMediaController);
        mVideoView.requestFocus();
        // VideoView accepts start before the file is prepared and begins playing once it is ready.
        mVideoView.start();
    }

    /**
     * Stores the map. If items are already shown, it draws the route and centres on the first
     * item.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (mVideoThumbAdapter != null && mVideoThumbAdapter.getItemCount() > 0) {
            Location location = mVideoThumbAdapter.getItem(0).getLocation();
            showPolylineWay();
            showLocationOnMap(location);
        }
    }

    private void showPolylineWay() {
        for (int i = 0; i < mVideoThumbAdapter.getItemCount(); i++) {
            Location location = mVideoThumbAdapter.getItem(i).getLocation();
            // An item with no location recorded is left out of the route.
            if (location == null) continue;

            LatLng nPoint = new LatLng(location.getLatitude(), location.getLongitude());
            // Only a point where both coordinates are zero is skipped, so 0.0, 12.5 is kept.
            if (!(nPoint.latitude == 0 && nPoint.longitude == 0)) {
                arrayPoints.add(nPoint);
            }

        }
        PolylineOptions rectOptions = new PolylineOptions().width(5).color(Color.BLUE)
                .geodesic(true);


        rectOptions.addAll(arrayPoints);
        // Requires mMap. onMapReady sets it before calling here, and onPostExecute checks it
        // first.
        mMap.addPolyline(rectOptions);
    }

    /**
     * Replaces the marker with one at the item's location, titled with a shortened address, and
     * opens its info window.
     */
    private void showLocationOnMap(Location location) {
        if (mMap == null) {
            return;
        }

        if (location == null) {
            return;
        }

        // The old marker is removed even when the new location is 0,0, so such an item shows no
        // marker at all.
        if (currentMarker != null) {
            currentMarker.remove();
        }

        if (!(location.getLatitude() == 0 && location.getLongitude() == 0)) {
            Geocoder geoCoder = new Geocoder(getBaseContext(), Locale.getDefault());
            String address = "";
            try {
                // Asks for at most one address. Geocoder works synchronously, and any exception is
                // caught below and leaves the address empty.
                List<Address> addresses = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                if (addresses.size() > 0) {
                    // Joins every address line, each followed by a space.
                    for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++) {
                        address += addresses.get(0).getAddressLine(i) + " ";
                    }
                }

                // Addresses longer than 35 characters keep the first 35 plus an ellipsis, so a
                // 50-character address becomes 38 characters in all.
                if (address.length() > 35) {
                    address = address.substring(0, 35) + "...";
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty address, after an error or when no result came back, falls back to the
            // no-info string.
            if (address.equals("")) {
                address = getString(R.string.no_info_about_address);
            }
            Log.i(TAG, "-- map address by lat/long = " + address);

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM_VALUE));

            currentMarker = mMap.addMarker(new MarkerOptions()
                    .title(address)
                    .position(latLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE)));

            // getInfoWindow builds the whole window from the popup layout with the marker title as
            // the address. Because it returns a view, getInfoContents is not consulted.
            mMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

                @Override
                public View getInfoWindow(Marker marker) {
                    View v = LayoutInflater.from(VideoDetailActivity.this).inflate(R.layout.video_detail_map_popup, null);

                    if (marker != null) {
                        TextView tvAddress = v.findViewById(R.id.map_marker_address_text);
                        tvAddress.setText(marker.getTitle());
                    }
                    return v;

                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
            // Opens the popup at once, without waiting for a tap on the marker.
            currentMarker.showInfoWindow();
        }
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows a translucent full-screen dialog holding a centred spinner. setContentView is called
     * after show, so the spinner layout sets the dialog's content.
     */
    private void showProgressDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER);
        layout.addView(new ProgressBar(this));
        mGettingFilesProgressDialog = new ProgressDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        // Cancelable, so back closes the spinner. The load keeps running and still calls
        // removeProgressDialog afterwards.
        mGettingFilesProgressDialog.setCancelable(true);
        mGettingFilesProgressDialog.getWindow().setBackgroundDrawableResource(R.color.throbber_opacity);
        mGettingFilesProgressDialog.setIndeterminate(true);
        mGettingFilesProgressDialog.show();
        mGettingFilesProgressDialog.setContentView(layout);
    }

    protected void removeProgressDialog() {
        // Skipped while the activity is finishing. The field is cleared, so a second call does
        // nothing.
        if (!isFinishing() && mGettingFilesProgressDialog != null) {
            mGettingFilesProgressDialog.dismiss();
            mGettingFilesProgressDialog = null;
        }
    }

    /**
     * When this screen is alone in its task, back goes through checkBackStack. From a Drive folder
     * it opens the main screen on inner tab 1. Otherwise it returns normally.
     */
    @Override
    public void onBackPressed() {
        checkBackStack();
        // checkBackStack may already have opened the main screen and closed this one.
        if (isFinishing()) return;
        if (mSosDriveFolderId != null) {
            goToMainActivity();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the main screen with start_tab 1 and inner tab 1, then closes this screen.
     */
    private void goToMainActivity() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("start_tab", 1);
        intent.putExtra("ACTIVE_INNER_TAB", 1);
        startActivity(intent);
        finish();
    }

    private void checkBackStack() {
        // When this screen is alone in its task (opened from a notification), the main screen is
        // opened on the tab matching where this folder came from. Inner tab 0 is used for my
        // folders and 1 otherwise. onBackPressed then goes no further.
        if (isTaskRoot()) {
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            intent.putExtra("start_tab", 1);
            if (mMyFolder != null) {
                intent.putExtra("ACTIVE_INNER_TAB", 0);
            } else {
                intent.putExtra("ACTIVE_INNER_TAB", 1);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Moves back one item and plays it. It does nothing at position 0.
     */
    public void prev() {
        if (playedPosition == 0) return;
        --playedPosition;
        mVideoThumbAdapter.select(playedPosition);
        RecyclerView.ViewHolder viewHolder = mVideoThumbList.findViewHolderForAdapterPosition(playedPosition);
        if (viewHolder != null && viewHolder.itemView != null) {
            currentSelectedView = viewHolder.itemView;
        }
        playVideoByPosition(playedPosition);
    }

    public void next() {
        // With 4 items the last index is 3, so at playedPosition 3 the check 3 + 1 >= 4 returns
        // without a change.
        if (playedPosition + 1 >= mVideosList.size()) return;

        ++playedPosition;
        mVideoThumbAdapter.select(playedPosition);
        RecyclerView.ViewHolder viewHolder = mVideoThumbList.findViewHolderForAdapterPosition(playedPosition);
        if (viewHolder != null && viewHolder.itemView != null) {
            currentSelectedView = viewHolder.itemView;
        }
        playVideoByPosition(playedPosition);
    }

    /**
     * Listener for the play/pause toggle. Checked means play, unchecked means pause, and mIsPaused
     * records the choice for the prepared listeners.
     */
    public final CompoundButton.OnCheckedChangeListener onPlayPauseListener =
            (buttonView, checked) -> {
                // Returns only when both players are absent. Which one is started or paused
                // depends on the SDK level, matching playDriveVideoById; a local folder has no
                // MediaPlayer and always plays in the video view.
                if (mVideoView == null && mMediaPlayer == null) return;

                if (checked) {
                    mIsPaused = false;
                    // On older devices a Drive item plays through mMediaPlayer, so that player is
                    // started whenever it exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || mMediaPlayer == null) {
                        mVideoView.start();
                    } else {
                        mMediaPlayer.start();
                    }
                } else {
                    mIsPaused = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || mMediaPlayer == null) {
                        // canPause guards the VideoView pause. The MediaPlayer is paused only
                        // while it is playing, since pausing it in other states is an invalid
                        // state call.
                        if (mVideoView.canPause()) {
                            mVideoView.pause();
                        }
                    } else {
                        if (mMediaPlayer.isPlaying()) {
                            mMediaPlayer.pause();
                        }
                    }
                }
            };
}
