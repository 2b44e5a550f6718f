/*
 * Runs a started Android service that uploads locally recorded videos, tracked as Realm OKOVideo
 * records, into per-session folders under an OKO folder in the Google Drive root, and tells the
 * app's server about SOS or mass-media requests for a session. onStartCommand turns intents into
 * video uuids on a concurrent queue and then notifies a shared lock. A single worker thread,
 * started in onCreate, drains the queue and calls uploadVideo for each record. uploadVideo
 * resolves or creates the Drive session folder, sends any pending server requests and uploads the
 * file with location app properties. It then deletes the local file and its record and broadcasts
 * file_uploaded. The create_folder and add_sos actions do their Drive and server work on
 * AsyncTasks instead of the worker.
 */
package com.valbelix.videoregistratornew.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonObject;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.dao.services.DBService;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.OKOVideo;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import retrofit2.Call;
import retrofit2.Response;

public class UploadVideoService extends Service {

    public static final String TAG = UploadVideoService.class.getName();

    // Intent action
    public static final String UPLOAD_LOCAL_FILES = "upload_local_files";
    /**
     * Lock shared with the worker thread: onStartCommand notifies it after enqueuing, and the
     * worker waits on it while the queue is empty.
     */
    private final Object mUploadVideoTrigger = new Object();

    private Context context;
    private DBService dbService;
    private Handler handler;
    /**
     * Cached root-level OKO folder, set on first lookup or creation and reused for the life of
     * this service instance.
     */
    private File mOkoDriveFolder;
    private UploadVideoThread mUploadVideoThread;
    private Realm realm;
    private StorageManager storageManager;
    private boolean isNewVideoSession;
    /**
     * Uuids of OKOVideo records waiting for upload. onStartCommand fills it on the main thread and
     * the worker polls it, hence a concurrent queue; the same uuid may be queued more than once.
     */
    private ConcurrentLinkedQueue<String> videosForUpload;
    private boolean isSosChecked;
    private String fileToUpload;
    private Drive googleDriveService;
    /**
     * Live Realm record of the video being uploaded; uploadVideo clears it when it finishes.
     */
    private OKOVideo mVideo;
    /**
     * Detached copy of mVideo, read by createNewVideoSessionFolder when it builds folder
     * properties.
     */
    private OKOVideo mVideoThreadSafe;
    /**
     * Drive session folder of the current upload, used as the parent by createNewVideoOnDrive.
     */
    private File mFolder;
    private java.io.File mVideoFile;
    private FileInputStream videoFileInputStream;
    private String videoFileName;
    private String mimeType;

    private AsyncTask<String, Void, Void> createFolderTask;

    /**
     * Starts the service with the add_sos action; onStartCommand uses only the last path segment
     * as the Drive folder name, e.g. /videos/session1 gives session1.
     */
    public static void addSOSforSession(Context context, String sessionPath) {
        Intent sendIntent = new Intent(context, UploadVideoService.class);
        sendIntent.setAction("add_sos");
        sendIntent.putExtra("session", sessionPath);
        context.startService(sendIntent);
    }

    /**
     * Queues every OKOVideo record in Realm for upload. A startService failure is logged and
     * reported to Crashlytics instead of reaching the caller.
     */
    public static void uploadLocalFiles(Context context) {
        Intent sendIntent = new Intent(context, UploadVideoService.class);
        sendIntent.setAction(UPLOAD_LOCAL_FILES);
        try {
            context.startService(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind (service)");
        return null;
    }


    /**
     * Runs on the worker thread. If the local file exists, it resolves the session folder by the
     * video's folder name and sends SOS and mass-media requests when the video asks for them and
     * the folder property reads 0 or is absent. It then uploads. If the path is missing or is a
     * directory, the record is deleted from Realm without any upload.
     */
    private void uploadVideo(OKOVideo video) {
        if (video == null)
            return;
        Log.e("onInfo Video= ", video.getLocalFile());
        java.io.File videoFile = new java.io.File(video.getLocalFile());
        if (videoFile.exists() && !videoFile.isDirectory()) {
            try {
                mVideo = video;
                // Detached copy stays readable without the record's Realm;
                // createNewVideoSessionFolder reads it.
                mVideoThreadSafe = mVideo.getRealm().copyFromRealm(mVideo);
                mVideoFile = videoFile;
                mFolder = getGDFolder(video.getFolderName());
                if (mFolder != null && getFolderProperty(mFolder,
                        "sos_is_sent", "0").equals("0") && mVideo.isSos()) {
                    sendSosToServer(mFolder.getId());
                }
                if (mFolder != null && getFolderProperty(mFolder,
                        "sent_to_mass_media", "0").equals("0") && mVideo.isSendToMassMedia()) {
                    sendToMassMedia(mFolder.getId());
                }
                if (mFolder == null) {
                    Log.e(TAG, "Error while trying to get the folder");
                    showMessage("Error while trying to get the drive folder");
                } else {
                    createNewVideoOnDrive();
                }
            } catch (FileNotFoundException e) {
                Log.e("LOG_ERROR_TAG", getString(R.string.error_file_not_found)
                        + video.getFileName());
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else {
            // Opens this thread's Realm just for the delete and closes it after the commit.
            Realm realm = getRealm();
            realm.beginTransaction();
            video.deleteFromRealm();
            realm.commitTransaction();
            realm.close();
        }
        mVideo = null;
        mVideoThreadSafe = null;
    }

    /**
     * Returns the first non-trashed folder with this exact name directly under the OKO folder,
     * creating one when none matches. appProperties are requested so callers can read sos_is_sent
     * and sent_to_mass_media. Only the first page of results is read, and among duplicate names
     * the first one returned wins.
     */
    private File getGDFolder(String folderName) throws IOException {
        // Find the session folder, creating it if missing
        File okoVideosFolder = getOkoVideosFolderOnDrive();
        // Escape the name for use inside a quoted Drive query literal
        String escapedFolderName = folderName == null ? null
                : folderName.replace("\\", "\\\\").replace("'", "\\'");
        FileList result = GoogleServiceHelper.getDriveService().files()
                .list().setQ("name='" + escapedFolderName + "' " +
                        "and mimeType = 'application/vnd.google-apps.folder' " +
                        " and trashed = false " +
                        " and '" + okoVideosFolder.getId() + "' in parents")
                .setFields("nextPageToken, files(id, name, appProperties)").execute();
        // createNewVideoSessionFolder returns null on any failure, which uploadVideo treats as no
        // folder.
        if (result.getFiles().size() == 0){
            return createNewVideoSessionFolder(folderName);
        } else {
            return result.getFiles().get(0);
        }
    }

    /**
     * Uploads mVideo's file into mFolder. The MIME type comes from the text after the last dot of
     * the Drive name, and the Drive file name is the part after the last slash: a/b/clip.mp4 gives
     * mp4, video/mp4 and clip.mp4. The record is marked sync before the upload, and
     * deleteVideoAfterUpload runs only after create().execute() returns. An IOException therefore
     * leaves the record marked sync and the local file in place.
     */
    private void createNewVideoOnDrive() throws IOException {
        java.io.File videoFile = new java.io.File(mVideo.getLocalFile());

        videoFileInputStream = new FileInputStream(videoFile);
        // Opened only to fail early when the file can't be read; FileContent reads it for the upload.
        videoFileInputStream.close();
        videoFileName = mVideo.getFileNameForGoogleDrive();
        String[] fileParts = videoFileName.split("\\.");
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileParts[(fileParts.length) - 1]);
        Realm realm = getRealm();
        // On the worker thread, getRealm returns the same reference-counted instance that holds
        // mVideo, so this transaction edits mVideo and the close only drops one reference. isValid
        // skips the write if the record is gone.
        realm.executeTransaction(temp -> {
            if (mVideo.isValid()) {
                mVideo.setSync(true);
            }
        });
        realm.close();
        FileContent mediaContent = new FileContent(mimeType, videoFile);
        File googleFile = new File();
        fileParts = videoFileName.split("/");
        googleFile.setName(fileParts[fileParts.length - 1]);
        googleFile.setMimeType(mimeType);

        Map<String, String> appProperties = new HashMap<>();
        appProperties.put("application", "OKO");
        appProperties.put("sos", mVideo.isSos() ? "1" : "0");
        // If there is no last location or reading it throws, the file is still uploaded, just
        // without latitude and longitude.
        try {
            appProperties.put("latitude",
                    String.valueOf(UserLocationService.getLastLocation().getLatitude()));
            appProperties.put("longitude",
                    String.valueOf(UserLocationService.getLastLocation().getLongitude()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        googleFile.setAppProperties(appProperties);

        googleFile.setParents(Collections.singletonList(mFolder.getId()));
        googleDriveService.files().create(googleFile, mediaContent)
                .setFields("id, parents")
                .execute();
        deleteVideoAfterUpload();
    }

    /**
     * Looks up a non-trashed folder named OKO in the Drive root and caches the first match. If
     * none exists, it creates one with no parents, which places it in the root, tagged with the
     * public property application=OKO.
     */
    private File getOkoVideosFolderOnDrive() throws IOException {
        if (mOkoDriveFolder != null)
            return mOkoDriveFolder;

        FileList result = googleDriveService.files()
                .list()
                .setQ("name='OKO' and mimeType = 'application/vnd.google-apps.folder' " +
                        " and trashed = false " +
                        " and 'root' in parents ")
                .setFields("nextPageToken, files(id, name)")
                .execute();
        //if folder is already created
        if (result.getFiles().size() > 0) {
            mOkoDriveFolder = result.getFiles().get(0);
            return result.getFiles().get(0);
        } else {
            File metaData = new File();
            metaData.setName("OKO");
            metaData.setMimeType("application/vnd.google-apps.folder");
            final Map<String, String> appProperty = new HashMap<>();
            appProperty.put("application", "OKO");
            metaData.setProperties(appProperty);

            mOkoDriveFolder = googleDriveService.files().create(metaData).execute();
            Log.i(TAG, "Created a folder: OKO");
            Log.i(TAG, "OKO MAIN folderId_createNew-" + mOkoDriveFolder.getId());
            return mOkoDriveFolder;
        }
    }

    /**
     * Creates the session folder under OKO with app properties application, sos_is_sent=0 and the
     * last known location. When a video is being uploaded it also sets media_type to audio or
     * video. Unlike the file upload, a missing location fails the whole creation: any exception
     * shows a toast and returns null.
     */
    private File createNewVideoSessionFolder(String folderName) {
        File folder = null;
        try {
            File okoVideosFolder = getOkoVideosFolderOnDrive();
            File fileMetadata = new File();
            fileMetadata.setName(folderName);
            fileMetadata.setMimeType("application/vnd.google-apps.folder");
            fileMetadata.setParents(Collections.singletonList(okoVideosFolder.getId()));
            Map<String, String> appProperties = new HashMap<>();
            appProperties.put("application", "OKO");
            appProperties.put("sos_is_sent", "0");
            appProperties.put("latitude",
                    String.valueOf(UserLocationService.getLastLocation().getLatitude()));
            appProperties.put("longitude",
                    String.valueOf(UserLocationService.getLastLocation().getLongitude()));
            if (mVideoThreadSafe != null) {
                appProperties.put("media_type", mVideoThreadSafe.isAudio() ? "audio" : "video");
            }
            fileMetadata.setAppProperties(appProperties);

            folder = googleDriveService.files().create(fileMetadata).execute();
            // The create call returns only default fields, so the sent properties are copied onto
            // the returned object for the getFolderProperty checks in uploadVideo and
            // onStartCommand.
            folder.setAppProperties(appProperties);
            Log.i(TAG, "Created a folder: " + folder.getId());
            isNewVideoSession = false;
        } catch (Exception e) {
            showMessage(getString(R.string.cant_find_oko_folder_id));
            e.printStackTrace();
            return null;
        }
        return folder;
    }

    /**
     * Resolves or creates the named session folder on an AsyncTask and sends an SOS for it without
     * checking sos_is_sent.
     */
    private void sendSosForExistingFolder(String folderName) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    File existedFolder = getGDFolder(folderName);
                    sendSosToServer(existedFolder.getId());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }.execute();
    }

    /**
     * Makes a blocking server call with the folder id and last known location, so it must run off
     * the main thread; every caller runs on the worker or an AsyncTask. A null response or body
     * shows a toast, and a network failure is only logged.
     */
    private  void sendSosToServer(String fileId){
        Log.e(TAG, "sendSosToServer");
        Location location = UserLocationService.getLastLocation();
        Log.e(TAG, "location" + location.getLatitude() + location.getLongitude());
        Call<JsonObject> sos = ApiClient.getService().sendSOS(fileId,
                location.getLatitude(), location.getLongitude());

                try {
                    Response<JsonObject> response = sos.execute();
                    if (response == null || response.body() == null) {
                        showMessage(getString(R.string.wrong_server_response));
                        return;
                    }
                    Log.e(TAG, "Your SOS msg has sent to the server");
                }catch (IOException e){
                    try {
                        Log.d("onFailure ", "Something wrong, please try again");
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
    }


    /**
     * Follows the same pattern as sendSosToServer, also passing the emails stored under
     * MASS_MEDIA_EMAILS in the default shared preferences.
     */
    private  void sendToMassMedia(String fileId){
        Log.e(TAG, "sendToMassMedia");
        Location location = UserLocationService.getLastLocation();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Set<String> userEmailsSet = sharedPreferences.getStringSet("MASS_MEDIA_EMAILS", new HashSet<>());
        Call<JsonObject> massMedia = ApiClient.getService().sendToMassMedia(fileId,
                location.getLatitude(), location.getLongitude(),
               userEmailsSet.toArray(new String[]{""}));

        try {
            Response<JsonObject> response = massMedia.execute();
            if (response == null || response.body() == null) {
                showMessage(getString(R.string.wrong_server_response));
                return;
            }
            Log.e(TAG, "Video is send to mass media");
        }catch (IOException e){
            try {
                Log.e("onFailure ", "Something wrong, please try again");
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Runs only after a successful Drive upload. It clears the sync flag and broadcasts
     * file_uploaded with the local path and duration. It then deletes the local file, the parent
     * directory once it is empty, and finally the record. mVideo's fields are read before
     * deleteFromRealm, because the managed object is invalid after that.
     */
    private void deleteVideoAfterUpload() {
        Realm realm = getRealm();
        realm.executeTransaction(temp -> {
            if (mVideo.isValid()) {
                mVideo.setSync(false);
            }
        });

        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("file_uploaded");
        intent.putExtra("file", mVideo.getLocalFile());
        intent.putExtra("duration", mVideo.getDuration());
        broadcaster.sendBroadcast(intent);

        java.io.File videoLocalFolderFile = mVideoFile.getParentFile();
        mVideoFile.delete();

        boolean folderIsEmpty = false;
        if (videoLocalFolderFile.listFiles().length == 0) {
            videoLocalFolderFile.delete();
            folderIsEmpty = videosForUpload != null;
        }

        // The allSynced scan only decides whether to log; it changes no state.
        boolean allSynced = true;
        RealmResults<OKOVideo> videos = realm.where(OKOVideo.class).equalTo("localFolder", mVideo.getLocalFolder()).findAll();
        for (OKOVideo okoVideo : videos) {
            if (!okoVideo.isSync())
                allSynced = false;
        }

        if (allSynced && videosForUpload != null && folderIsEmpty) {
            Log.i(TAG, "deleteVideoAfterUpload - allSynced");
        }

        realm.executeTransaction(temp -> mVideo.deleteFromRealm());
        realm.close();
    }

    /**
     * Reads the flags, then dispatches on the action. create_folder returns after starting its
     * task. add_sos, upload_local_files and a file extra can all apply to one intent, and every
     * path past create_folder notifies the worker.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand (service)");
        if (intent == null)
            return START_NOT_STICKY;

        isNewVideoSession = intent.getBooleanExtra("isNewVideoSession", false);
        isSosChecked = intent.getBooleanExtra("SOS_CHECKED", false);

        if (intent.getAction() != null && intent.getAction().equals("create_folder")) {
            String folderPath = intent.getStringExtra("folder_path");
            // Resolves or creates the folder in the background. It sends SOS or mass-media only
            // when the intent asks for it and the folder's property is still 0 or absent.
            createFolderTask = new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... strings) {
                    try {
                        // A local, not mFolder: the worker may be uploading into another session.
                        File folder = getGDFolder(folderPath);
                        if (intent.getBooleanExtra("SOS_CHECKED", false) && getFolderProperty(folder,
                                "sos_is_sent", "0").equals("0")) {
                            sendSosToServer(folder.getId());
                        }
                        if (intent.getBooleanExtra("MASS_MEDIA_CHECKED", false) &&
                                getFolderProperty(folder,
                                "sent_to_mass_media", "0").equals("0")) {
                            sendToMassMedia(folder.getId());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            };
            createFolderTask.execute();
            return START_NOT_STICKY;
        }

        if (intent.getAction() != null && intent.getAction().equals("add_sos")) {
            sendSosForExistingFolder(new java.io.File(intent.getStringExtra("session")).getName());
        }

        if (intent.getAction() != null && intent.getAction().equals(UPLOAD_LOCAL_FILES)) {
            // realm is null when onCreate returned early; it is opened lazily here on the main
            // thread. The queue is built before that early return, so adding to it works either
            // way.
            if (realm == null)
                realm = Realm.getDefaultInstance();

            // Queues every record whether or not it is synced. A duplicate uuid does no harm: once
            // the first upload deletes the record, findFirst returns null and uploadVideo returns
            // at once.
            RealmResults<OKOVideo> videos = realm.where(OKOVideo.class).findAll();
            for (OKOVideo video : videos) {
                videosForUpload.add(video.getUuid());
            }
        }

        fileToUpload = intent.getStringExtra("file");
        if (fileToUpload != null) {
            if (realm == null)
                realm = Realm.getDefaultInstance();
            // Matches the record by its localFile path; an unknown path queues nothing.
            OKOVideo video = realm.where(OKOVideo.class).equalTo("localFile", fileToUpload).findFirst();
            if (video != null) {
                videosForUpload.add(video.getUuid());
            }
        }

        // Wakes the worker if it is waiting. The worker checks the queue under this same lock
        // before waiting, so entries added just before are not missed.
        synchronized (mUploadVideoTrigger) {
            mUploadVideoTrigger.notify();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        dbService = DBService.getService(context);
        storageManager = StorageManager.getInstance();

        handler = new Handler();

        videosForUpload = new ConcurrentLinkedQueue<>();

        googleDriveService = GoogleServiceHelper.getDriveService();

        //  No account exist
        if (googleDriveService == null) {
            stopSelf();
            return;
        }
        Log.i(TAG, "onCreate (service)");
        mUploadVideoThread = new UploadVideoThread(mUploadVideoTrigger);
        mUploadVideoThread.start();
        realm = Realm.getDefaultInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy (service)");
        if (mUploadVideoThread != null) {
            mUploadVideoThread.interrupt();
        }
        if (realm != null) {
            realm.close();
        }
    }

    /**
     * Loops until interrupted: drains the queue, then waits for the next notify.
     */
    private class UploadVideoThread extends Thread {
        /**
         * Same object as mUploadVideoTrigger.
         */
        private Object blocker;

        private UploadVideoThread(Object blocker) {
            this.blocker = blocker;
        }

        @Override
        public void run() {
            while (true) {
                // Each pass opens this thread's default Realm and closes it before waiting.
                // Queries here and getRealm calls inside uploadVideo share that instance.
                Realm realm = Realm.getDefaultInstance();
                if (videosForUpload != null) {
                    String uuid = videosForUpload.poll();
                    while (uuid != null) {
                        if (realm == null)
                            realm = getRealm();
                        // findFirst is null when the record was deleted after it was queued;
                        // uploadVideo ignores null.
                        OKOVideo video = realm.where(OKOVideo.class).equalTo("uuid", uuid).findFirst();
                        uploadVideo(video);
                        uuid = videosForUpload.poll();
                    }
                }
                realm.close();
                synchronized (blocker) {
                    try {
                        // Checked under the lock, so a notify after the poll above is not lost.
                        if (videosForUpload.isEmpty())
                            blocker.wait();
                    } catch (InterruptedException e) {
                        // onDestroy interrupts the worker: the thread ends.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Posts the toast to the main looper, so the worker and AsyncTasks can call it.
     */
    public void showMessage(final String msg) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * True when the active network is connected or connecting; false when there is no active
     * network.
     */
    private boolean isInternetAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Returns the folder's app property, or the default when the key is absent. It expects
     * appProperties to be present, which getGDFolder requests and createNewVideoSessionFolder
     * sets.
     */
    public String getFolderProperty(File folder, String propertyName, String default_ret_value) {
        Map<String, String> properties = folder.getAppProperties();
        if (properties.containsKey(propertyName))
            return properties.get(propertyName);
        else
            return default_ret_value;
    }

    /**
     * Opens the default Realm for the calling thread; each call needs a matching close.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }
}
