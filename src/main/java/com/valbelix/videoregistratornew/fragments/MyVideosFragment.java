/*
 * Shows the user's recording sessions as a list of folders, built from two sources: videos stored
 * in the local Realm database, grouped by folder, and session folders in the user's Google Drive
 * with the files inside them. Local folders are added only when there is no network; Drive folders
 * arrive ten per page from a background task, and each further page is requested when the adapter
 * asks for more. A swipe-to-refresh or any change to the stored videos clears the adapter, resets
 * the Drive page token and runs both loads again. The Realm listener that triggers those reloads
 * is attached in onStart and removed in onStop.
 */
package com.valbelix.videoregistratornew.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.adapters.BaseListAdapter;
import com.valbelix.videoregistratornew.adapters.MyVideosAdapter;
import com.valbelix.videoregistratornew.dao.services.DBService;
import com.valbelix.videoregistratornew.enums.MediaType;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.DriveVideo;
import com.valbelix.videoregistratornew.models.DriveVideoFolder;
import com.valbelix.videoregistratornew.models.OKOVideo;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The adapter, the page token and the cached main folder id are shared between the main thread and
 * the Drive task; each load reads the token at its start and writes it back only when it
 * completes.
 */
public class MyVideosFragment extends Fragment {
	private static final String TAG = MyVideosFragment.class.getSimpleName();

	private SwipeRefreshLayout mSwipeRefresh;
	private MyVideosAdapter mMyVidAdapter;
	private DBService dbService = DBService.getService(getActivity());
	private Realm realm;
	/**
	 * Live, sorted query over all stored videos, created once in loadNotSyncedVideosFromDb and
	 * reused by every later pass.
	 */
	private RealmResults<OKOVideo> dbVideosResults;
	/**
	 * Built lazily and then reused, so onStop removes the same listener object that onStart added.
	 */
	private RealmChangeListener<RealmResults<OKOVideo>> localVideosChangeListener;

	/**
	 * Id of the Drive folder that holds the sessions, looked up once and then kept for the
	 * fragment's lifetime.
	 */
	private String mMainOkoFolderId;
	private String googleDrivePagetoken = null;
	/** The running Drive load. A new load cancels it, so an old page never reaches a rebuilt list. */
	private AsyncTask<Void, Void, List<DriveVideoFolder>> driveLoad;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_videos, null);
		// A new list starts again from the first folder page.
		googleDrivePagetoken = null;
		initViews(view);
		loadNotSyncedVideosFromDb();
		loadDriveFoldersAndFiles();
		return view;
	}

	private void initViews(View v) {
		mSwipeRefresh = v.findViewById(R.id.swipe_to_refresh);

		RecyclerView recyclerView = v.findViewById(R.id.my_videos_folder_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(
				getActivity(), LinearLayoutManager.VERTICAL, false));

		mMyVidAdapter = new MyVideosAdapter(getActivity());
		mMyVidAdapter.setInitialLoadLayoutId(R.layout.progress_init_load_layout);
		mMyVidAdapter.setEmptyStateLayoutId(R.layout.my_videos_empty_list);
		mMyVidAdapter.setLoadMoreLayoutId(R.layout.progress_load_more_layout);
		recyclerView.setAdapter(mMyVidAdapter);
		// Starts in the initial-load state; the refresh handler and onPostExecute both read this
		// flag.
		mMyVidAdapter.setShowInitialLoad(true);

		mMyVidAdapter.setCallback(new BaseListAdapter.Callback<DriveVideoFolder>() {
			@Override
			public void onItemClick(DriveVideoFolder data) {
			}

			@Override
			public void onLoadMore() {
				loadDriveFoldersAndFiles();
			}
		});

		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh that arrives while the initial load is still showing does nothing
				// beyond hiding the spinner, so two overlapping reloads are not started.
				if (!mMyVidAdapter.isShowInitialLoad()) {
					mMyVidAdapter.setShowInitialLoad(true);
					mMyVidAdapter.clear();
					googleDrivePagetoken = null;
					mSwipeRefresh.setRefreshing(false);
					loadNotSyncedVideosFromDb();
					loadDriveFoldersAndFiles();
				}
				mSwipeRefresh.setRefreshing(false);
			}
		});
	}

	/**
	 * Groups the stored videos by local folder path and turns each group into a folder item whose
	 * videos carry local file paths but no Drive id or thumbnail.
	 */
	private void loadNotSyncedVideosFromDb() {
		// One instance and one query serve every pass: the results are live, and the change
		// listener stays on them from onStart to onStop.
		if (realm == null) {
			realm = Realm.getDefaultInstance();
			dbVideosResults = realm.where(OKOVideo.class).findAll().sort("created_at", Sort.DESCENDING);
		}

		List<String> foldersList = new ArrayList<>();
		List<DriveVideoFolder> myVideoFolders = new ArrayList<>();

		// Collects each distinct folder path once, in the newest-first order of the sorted
		// results.
		for (OKOVideo video : dbVideosResults) {
			String localFolderPath = video.getLocalFolder();
			if (!foldersList.contains(localFolderPath)) {
				foldersList.add(localFolderPath);
			}
		}

		if (!foldersList.isEmpty()) {
			for (String folderPath : foldersList) {
				// Re-queries per path; the first video of the group supplies the folder's name,
				// path and sync flags.
				RealmResults<OKOVideo> videosResultsByFolder = realm.where(OKOVideo.class).equalTo("localFolder", folderPath).findAll();
				if (videosResultsByFolder.size() != 0) {
					OKOVideo firstVideo = videosResultsByFolder.get(0);
					DriveVideoFolder myVideoFolder = new DriveVideoFolder();
					myVideoFolder.setFolderName(firstVideo.getFolderName());
					myVideoFolder.setFolderPath(firstVideo.getLocalFolder());
					// Greedy match: the group runs from "video/" to the last "/" in the path, so
					// "x/video/abc/" gives "abc".
					Pattern pattern = Pattern.compile("video\\/(.*)\\/");
					Matcher matcher = pattern.matcher(firstVideo.getLocalFolder());
					if (matcher.find()) {
						myVideoFolder.setCreationDate(matcher.group(1));
					}

					// Both flags copy only the first video's sync state, as 1 or 0.
					myVideoFolder.setIsStartSync(firstVideo.isSync() ? 1 : 0);
					myVideoFolder.setIsSync(firstVideo.isSync() ? 1 : 0);

					List<DriveVideo> videosList = new ArrayList<>();
					for (OKOVideo video : videosResultsByFolder) {
						DriveVideo currentVideo = new DriveVideo(video.getLocalFile(), null, null);
						currentVideo.setUuid(video.getUuid());
						// The creation date comes from the file name, as for Drive files.
						StorageManager.VideoFileInfo fileInfo = StorageManager.getFileInfo(video.getLocalFile());
						if (fileInfo != null) {
							currentVideo.setCreationDate(fileInfo.getFormattedDate());
						}
						videosList.add(currentVideo);
					}
					myVideoFolder.setVideosList(videosList);
					// Folders are collected only while the adapter holds at most one item, and
					// only until there is one folder per distinct path.
					if (mMyVidAdapter.getItemCount() <= 1 && foldersList.size() != myVideoFolders.size()) {
						myVideoFolders.add(myVideoFolder);
					}
					continue;
				}
				// A path whose query returns no videos ends the whole method at once, so none of
				// the folders collected so far are shown.
				return;
			}
			// With a network available the local folders are dropped here and the list is left to
			// the Drive load.
			if (!isInternetAvailable()) {
				if (!myVideoFolders.isEmpty()) {

					Log.i(TAG, "myVideoFolders " + myVideoFolders.toString());
					mMyVidAdapter.addItems(myVideoFolders);
				}
				if (myVideoFolders.size() > 0) {
					mMyVidAdapter.setShowInitialLoad(false);
				}
			}
		}
	}

	public RealmChangeListener<RealmResults<OKOVideo>> getLocalVideosChangeListener() {
		if (localVideosChangeListener == null) {
			localVideosChangeListener = new RealmChangeListener<RealmResults<OKOVideo>>() {
				@Override
				public void onChange(RealmResults<OKOVideo> okoVideos) {
					// Any write to the stored videos restarts the list from scratch: first Drive
					// page, empty adapter, spinner shown again.
					googleDrivePagetoken = null;
					mMyVidAdapter.clear();
					if (!mMyVidAdapter.isShowInitialLoad()) {
						mMyVidAdapter.setShowInitialLoad(true);
					}
					loadNotSyncedVideosFromDb();
					loadDriveFoldersAndFiles();
				}
			};
		}
		return localVideosChangeListener;
	}

	private void loadDriveFoldersAndFiles() {
		// cancel(false) lets a running request finish but stops onPostExecute, so the old task
		// neither adds items nor moves the page token.
		if (driveLoad != null) {
			driveLoad.cancel(false);
		}
		driveLoad = new AsyncTask<Void, Void, List<DriveVideoFolder>>() {
			// Texts come from the application: the user can leave the tab, which detaches this
			// fragment, while the load runs.
			private String error = null;
			// The next folder page's token is kept here until onPostExecute, which a cancelled load
			// never reaches.
			private String nextPageToken = googleDrivePagetoken;

			@Override
			protected List<DriveVideoFolder> doInBackground(Void... voids) {
				List<DriveVideoFolder> myVideoFolders = new ArrayList<>();

				// Offline, load-more is switched off and the task returns null with the error text
				// set.
				if (!isInternetAvailable()) {
					error = ThisApplication.getInstance().getString(R.string.text_check_internet_connection);
					mMyVidAdapter.disableLoadMore();
					return null;
				}

				// The first call looks up and caches the folder id, so the second call below
				// returns the cached value without another request.
				if (getOKOFolderID() == null) {
					return null;
				}

				FileList result;

				try {
					// Requests one page of at most ten folders directly inside the main folder;
					// the names are timestamps, so the descending name sort puts the newest
					// sessions first.
					result = GoogleServiceHelper.getDriveService().files().list()
							.setQ(String.format("mimeType = 'application/vnd.google-apps.folder' and trashed = false and '%s' in parents", getOKOFolderID()))
							.setSpaces("drive")
							.setFields("nextPageToken, files(id, name, owners, appProperties, webViewLink), files/thumbnailLink, files/mimeType")
							.setPageToken(googleDrivePagetoken)
							.setPageSize(10)
							.setOrderBy("name desc")
							.execute();
				} catch (IOException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
					e.printStackTrace();
					error = ThisApplication.getInstance().getString(R.string.text_error_while_getting_drive_files);
					return null;
				}

				if (result == null || result.getFiles() == null || result.getFiles().size() == 0) {
					Log.e(TAG, "Problem while retrieving Folders");
					return null;
				}

				// A null token here means this was the last folder page, which later turns off
				// load-more.
				nextPageToken = result.getNextPageToken();
				// Maps each session folder's Drive id to its item so that the files from the next
				// query can be attached to their folder.
				ArrayMap<String, DriveVideoFolder> foldersMap = new ArrayMap<>();
				String parentsQuery = "";
				for (File myDriveFolder : result.getFiles()) {
					Log.i(TAG, "My Drive folder_____" + "getName=" + myDriveFolder.getName() + " getId = " + myDriveFolder.getId() + " getThumbnailLink = " + myDriveFolder.getThumbnailLink());
					// Only folders named as a timestamp (four-digit year, two-digit month and day,
					// an underscore, then hour, minute and second joined by dashes) become list
					// items; any other folder is skipped.
					if (myDriveFolder.getName().matches("\\d{4}-\\d{2}-\\d{2}_\\d{2}-\\d{2}-\\d{2}")) {
						DriveVideoFolder sessionFolder = new DriveVideoFolder();
						sessionFolder.setDriveID(myDriveFolder.getId());
						sessionFolder.setFolderName(myDriveFolder.getName());
						sessionFolder.setCreationDate(myDriveFolder.getName());
						sessionFolder.setIsOnlineVideo(true);
						sessionFolder.setIsSync(1);
						sessionFolder.setVideosList(new ArrayList<DriveVideo>());
						sessionFolder.setOwnerEmail(myDriveFolder.getOwners().get(0).getEmailAddress());
						sessionFolder.setShareLink((String) myDriveFolder.get("webViewLink"));
						// The folder counts as shared by link only when the app property is
						// exactly "1"; a missing property means not shared.
						String isSharedByLinkStr = myDriveFolder.getAppProperties() == null ? null : myDriveFolder.getAppProperties().get("is_shared_by_link");
						boolean isSharedByLink = isSharedByLinkStr == null ? false : isSharedByLinkStr.equals("1");
						sessionFolder.setSharedByLink(isSharedByLink);
						// Folders without a media_type property are treated as video.
						if (myDriveFolder.getAppProperties() != null && myDriveFolder.getAppProperties().get("media_type") != null) {
							sessionFolder.setMediaType(MediaType.fromString(myDriveFolder.getAppProperties().get("media_type")));
						} else {
							sessionFolder.setMediaType(MediaType.VIDEO);
						}
						foldersMap.put(myDriveFolder.getId(), sessionFolder);
						// Builds one OR clause per folder; with ids A and B it becomes "'A' in
						// parents or 'B' in parents or ".
						parentsQuery += String.format("'%s' in parents or ", myDriveFolder.getId());

						myVideoFolders.add(sessionFolder);
					}
				}

				String query;

				try {
					// Cutting the last three characters removes the trailing "or " and leaves one
					// space; when no folder matched, the string is empty, substring(0, -3) throws,
					// and the task ends with the error text set.
					query = parentsQuery.substring(0, parentsQuery.length() - 3);
				} catch (Exception e) {
					e.printStackTrace();
					FirebaseCrashlytics.getInstance().recordException(e);
					error = ThisApplication.getInstance().getString(R.string.text_error_while_getting_drive_files);
					return null;
				}

				// Unlike the folder query, this one is not limited to one page: it follows every
				// file page until Drive returns no token.
				String pageToken = null;
				do {
					try {
						result = GoogleServiceHelper.getDriveService().files().list()
								.setQ("trashed = false and (" + query + ")")
								.setSpaces("drive")
								.setFields("nextPageToken, files(id, name , parents), files/thumbnailLink, files/mimeType")
								.setPageToken(pageToken)
								.setOrderBy("name")
								.execute();
					} catch (IOException e) {
						e.printStackTrace();
						FirebaseCrashlytics.getInstance().recordException(e);
						error = ThisApplication.getInstance().getString(R.string.text_error_while_getting_drive_files);
						return null;
					}

					if (result == null || result.getFiles() == null) {
						Log.e(TAG, "Problem while retrieving Files");
						return null;
					}

					for (File myOkoDriveVideo : result.getFiles()) {
						Log.i(TAG, "My folder file_____" + "getName=" + myOkoDriveVideo.getName() + " getId = " + myOkoDriveVideo.getId() + " getThumbnailLink = " + myOkoDriveVideo.getThumbnailLink());
						// The file is assigned to the folder item matching its last listed parent
						// id.
						DriveVideoFolder driveVideoFolder = foldersMap.get(myOkoDriveVideo.getParents().get(myOkoDriveVideo.getParents().size() - 1));
						// The first file seen in a folder, in name order, supplies the folder's
						// thumbnail.
						if (driveVideoFolder.getThumbnailLink() == null) {
							driveVideoFolder.setThumbnailLink(myOkoDriveVideo.getThumbnailLink());
						}

						DriveVideo video = new DriveVideo(myOkoDriveVideo.getName(), myOkoDriveVideo.getId(), myOkoDriveVideo.getThumbnailLink());
						StorageManager.VideoFileInfo fileInfo = StorageManager.getFileInfo(myOkoDriveVideo.getName());
						if (fileInfo != null) {
							video.setCreationDate(fileInfo.getFormattedDate());
						}
						video.setIsOnlineVideo(true);
						driveVideoFolder.getVideosList().add(video);
						// The synced count always equals the number of Drive files attached so
						// far.
						driveVideoFolder.setSyncedVideos(driveVideoFolder.getVideosList().size());
					}

					pageToken = result.getNextPageToken();
				} while (pageToken != null);

				return myVideoFolders;
			}

			// Searches the Drive root for a non-trashed folder named OKO and takes the first
			// result; any exception is logged, the error text is set, and null is returned.
			private String getOKOFolderID() {
				if (mMainOkoFolderId != null) {
					return mMainOkoFolderId;
				}

				FileList result = null;
				try {
					result = GoogleServiceHelper.getDriveService().files().list()
							.setQ("'root' in parents and mimeType = 'application/vnd.google-apps.folder' and trashed = false and name = 'OKO'")
							.setSpaces("drive")
							.setFields("nextPageToken, files(id, name), files/thumbnailLink, files/mimeType")
							.execute();
				} catch (Exception e) {
					e.printStackTrace();
					error = ThisApplication.getInstance().getString(R.string.text_error_while_getting_drive_files);
				}


				// A failed or null query gives no folder id, and doInBackground then returns null;
				// error is set only when the query failed.
				if (result == null || result.getFiles() == null) {
					Log.e(TAG, "Problem while retrieving Main Folder");
					FirebaseCrashlytics.getInstance().log("Problem while retrieving Main Folder");
					return null;
				}
				// Returns inside the loop, so only the first matching folder is used; an empty
				// result falls through to null.
				for (File myDriveFolder : result.getFiles()) {
					Log.i(TAG, "My OKO Drive folder_____" + "getName=" + myDriveFolder.getName() + " getId = " + myDriveFolder.getId());
					mMainOkoFolderId = myDriveFolder.getId();

					return mMainOkoFolderId;
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<DriveVideoFolder> myVideoFolders) {
				// Runs on the main thread: the token is the new one on success, or unchanged when
				// the task stopped before reading the folder page.
				googleDrivePagetoken = nextPageToken;
				if (mMyVidAdapter.isShowInitialLoad()) {
					mMyVidAdapter.setShowInitialLoad(false);
				}

				// Folders are appended to the adapter, so each completed page extends the list
				// instead of replacing it.
				if (myVideoFolders != null && myVideoFolders.size() > 0) {
					mMyVidAdapter.addItems(myVideoFolders);
				} else if (error != null) {
					Log.e(TAG, "onPostExecute guery for My files-ERROR");

					// The error is shown only when a network is available at this moment; the
					// offline message is therefore shown only if the connection has returned by
					// the time the task completes.
					if (isInternetAvailable()) {
						showMessage(error);
					}
				}

				// No token left means either the last page was reached or the first page failed,
				// and in both cases no further load-more requests are made.
				if (googleDrivePagetoken == null) {
					mMyVidAdapter.disableLoadMore();
				}
			}
		}.execute();
	}

	private void showMessage(String errorMessage) {
		// No toast once the fragment is detached, when getActivity() is null.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Uses the application context so the check also works from the background task after the
	 * fragment is detached.
	 */
	private boolean isInternetAvailable() {
		ConnectivityManager cm =
				(ConnectivityManager) ThisApplication.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// A network that is still connecting also counts as available.
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}

	/**
	 * True when the name contains anywhere a date and time written with a space and colons, which
	 * differs from the underscore-and-dash form that the Drive load matches.
	 */
	private boolean checkIfThisOkoSessionFolderName(String folderName) {
		Pattern regex = Pattern.compile("\\d{4}-\\d{2}-\\d{2}\\s\\d{2}:\\d{2}:\\d{2}");
		Matcher matcher = regex.matcher(folderName);
		if (matcher.find()) {
			return true;
		}
		return false;
	}

	/**
	 * By onStart, onCreateView has already created the results, so the reload listener is attached
	 * for as long as the fragment is visible.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (dbVideosResults != null) {
			dbVideosResults.addChangeListener(getLocalVideosChangeListener());
		}
	}

	/**
	 * Removing the listener here means that database changes made while the fragment is stopped
	 * trigger no reloads.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (dbVideosResults != null) {
			dbVideosResults.removeChangeListener(getLocalVideosChangeListener());
		}
	}
}
