/*
 * Runs a recording session as a chain of clips. start puts the session settings into an intent.
 * onStartCommand opens the camera, unless the session is audio-only, and starts the first clip.
 * When the recorder hits its time limit, onInfo saves that clip and opens the next one. onDestroy
 * saves the clip in progress and frees the camera. Each finished clip is passed to saveClip, which
 * writes its row to Realm and starts UploadVideoService for its file.
 */
package com.valbelix.videoregistratornew.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.fragments.MainVideoFragment;
import com.valbelix.videoregistratornew.helpers.AudioHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.OKOVideo;
import com.valbelix.videoregistratornew.utils.NotificationHelper;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import java.io.IOException;

import io.realm.Realm;

/**
 * Goes on recording a session after the record screen has gone (screen off, app left), in the
 * foreground with notification 1, one clip of ThisApplication.duration ms after another, with a
 * camera of its own previewing into a dummy texture. Stopping the service ends the last clip.
 * While it records, the "screen" prefs hold rec=false and count=clips finished.
 * Also posts the lock-screen control panel (notification 42).
 */
public class BackgroundVideoRecorderService extends Service implements MediaRecorder.OnInfoListener {

    /** Session folder: absolute path ending with "/". */
    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_SOS = "sos";
    public static final String EXTRA_MASS_MEDIA = "mass_media";
    /** Sound only, no camera. */
    public static final String EXTRA_AUDIO = "audio";

    public static final String SCREEN_PREFS = "screen";
    static final int NOTIFICATION_ID = 1;
    static final int CONTROL_PANEL_ID = 42;
    static final String CHANNEL_ID = "oko_recording";

    /**
     * Set in start before the service has even run, and cleared only in onDestroy.
     */
    public static boolean isRecordInBackground;
    /**
     * Opened here only for video sessions, and released and nulled in onDestroy.
     */
    public static Camera camera;
    public static boolean IS_LOCK_NOTIFICATION_SHOWN;

    /**
     * Non-null from an accepted start until onDestroy. It also marks the service as busy, so the
     * settings of any later start are ignored.
     */
    private String folder;
    private boolean sos;
    private boolean massMedia;
    private boolean audio;
    private MediaRecorder recorder;
    private OKOVideo clip;
    /**
     * Clips saved in this session. After each save the value is copied to the "count" pref.
     */
    private int count;

    /**
     * Hands a running session over. isRecordInBackground is true from here on, so the activity
     * that is stopping leaves the camera sound muted.
     */
    public static void start(Context context, String folder, boolean sos, boolean massMedia, boolean audio) {
        isRecordInBackground = true;
        Intent intent = new Intent(context, BackgroundVideoRecorderService.class);
        intent.putExtra(EXTRA_FOLDER, folder);
        intent.putExtra(EXTRA_SOS, sos);
        intent.putExtra(EXTRA_MASS_MEDIA, massMedia);
        intent.putExtra(EXTRA_AUDIO, audio);
        ContextCompat.startForegroundService(context, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (folder != null) {
            // already recording
            return START_NOT_STICKY;
        }
        // When there is no intent or no folder, there is no session to run, so the service stops
        // at once.
        if (intent == null || intent.getStringExtra(EXTRA_FOLDER) == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // The service goes foreground before any slow camera work, because a service started with
        // startForegroundService must call startForeground promptly.
        startForeground(NOTIFICATION_ID, recordingNotification());
        folder = intent.getStringExtra(EXTRA_FOLDER);
        sos = intent.getBooleanExtra(EXTRA_SOS, false);
        massMedia = intent.getBooleanExtra(EXTRA_MASS_MEDIA, false);
        audio = intent.getBooleanExtra(EXTRA_AUDIO, false);
        count = 0;
        // The session begins with count=0, and finishClip raises the stored value after each clip
        // is saved.
        getSharedPreferences(SCREEN_PREFS, MODE_PRIVATE).edit()
                .putBoolean("rec", false).putInt("count", count).apply();
        // The sound is muted here and unmuted in onDestroy, so it stays off across every clip
        // rollover of the session.
        AudioHelper.disableCameraSound(this);
        try {
            if (!audio) {
                camera = Camera.open();
                // The camera needs a preview target to run. The preview goes into a texture that
                // nothing draws.
                camera.setPreviewTexture(new SurfaceTexture(0));
                camera.startPreview();
            }
            startClip();
        } catch (Exception e) {
            e.printStackTrace();
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    private void startClip() throws IOException {
        StorageManager storageManager = StorageManager.getInstance();
        // The path is plain concatenation, so the folder must end with a separator.
        String path = folder + (audio ? storageManager.getNewAudioFileName() : storageManager.getNewVideoFileName());
        if (audio) {
            recorder = startAudioRecorder(path, this);
        } else {
            recorder = new MediaRecorder();
            // MediaRecorder can take the camera only after it is unlocked. finishClip locks it
            // again after the recorder is released.
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Only a rotation tag is written into the file; the frames themselves are not rotated.
            recorder.setOrientationHint(90);
            recorder.setProfile(VideoSettings.getCurrent().toProfile());
            // When this limit is reached, onInfo receives MAX_DURATION_REACHED and starts the next
            // clip.
            recorder.setMaxDuration(ThisApplication.duration);
            recorder.setOnInfoListener(this);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        }
        // The row is created only after the recorder has started, so a failed start leaves clip
        // null and nothing is saved for it.
        clip = newClip(folder, path, sos, massMedia);
    }

    private void finishClip() {
        if (recorder == null) {
            return;
        }
        try {
            // If stop throws, the exception is swallowed so that reset, release and the saving of
            // the row still run.
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded yet
            e.printStackTrace();
        }
        recorder.reset();
        recorder.release();
        recorder = null;
        // Takes the camera back from the recorder, so the next clip can unlock it and onDestroy
        // can stop the preview.
        if (camera != null) {
            camera.lock();
        }
        // clip is null if startClip failed, and then nothing is saved or counted.
        if (clip != null) {
            saveClip(this, clip);
            clip = null;
            count++;
            getSharedPreferences(SCREEN_PREFS, MODE_PRIVATE).edit().putInt("count", count).apply();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // The mr == recorder check ignores callbacks from a recorder that has already been
        // replaced.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED && mr == recorder) {
            finishClip();
            // The old clip is saved before the new recorder starts, so consecutive clips have a
            // short gap between them. A failed start ends the whole session.
            try {
                startClip();
            } catch (Exception e) {
                e.printStackTrace();
                stopSelf();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The clip in progress is finished first, so the recorder has released the camera before
        // the camera itself is released.
        finishClip();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        folder = null;
        // Cleared after the recorder and camera have been freed.
        isRecordInBackground = false;
        stopForeground(true);
        AudioHelper.enableCameraSound(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Notification recordingNotification() {
        return new NotificationCompat.Builder(this, channel(this))
                .setSmallIcon(R.drawable.logo_preview)
                .setContentTitle(getString(R.string.oko))
                .setContentText(getString(R.string.record))
                .setOngoing(true)
                .setContentIntent(mainActivityIntent(this, 0, false, false))
                .build();
    }

    /**
     * The lock-screen panel: record and SOS buttons that open MainActivity with start_record
     * (and sos).
     */
    public static void showControlPanelInNotifications(Context context) {
        // Request codes 0, 1 and 2 keep the three PendingIntents separate. With
        // FLAG_UPDATE_CURRENT, a shared code would let one intent's extras overwrite another's.
        Notification notification = new NotificationCompat.Builder(context, channel(context))
                .setSmallIcon(R.drawable.logo_preview)
                .setContentTitle(context.getString(R.string.oko))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .addAction(R.drawable.tab_main_off, context.getString(R.string.record),
                        mainActivityIntent(context, 1, true, false))
                .addAction(R.drawable.tab_sos_off, context.getString(R.string.sos),
                        mainActivityIntent(context, 2, true, true))
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting again under the same id replaces the panel instead of adding a second one.
        manager.notify(CONTROL_PANEL_ID, notification);
    }

    public static void removeControlPanelFromNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(CONTROL_PANEL_ID);
    }

    private static String channel(Context context) {
        return NotificationHelper.createNotificationChannel(context, CHANNEL_ID,
                context.getString(R.string.oko), false);
    }

    private static PendingIntent mainActivityIntent(Context context, int requestCode, boolean record, boolean sos) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The plain tap intent carries no extras, so it only opens the app.
        if (record) {
            intent.putExtra(MainActivity.START_RECORD, true);
            intent.putExtra(MainVideoFragment.EXTRA_SOS, sos);
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists from API 23, and newer Android versions require every
        // PendingIntent to state its mutability.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }

    // Clip steps shared with the record screen.

    /**
     * Records sound only into path (AAC, whatever the name says), ThisApplication.duration ms at
     * most.
     */
    public static MediaRecorder startAudioRecorder(String path, MediaRecorder.OnInfoListener listener) throws IOException {
        MediaRecorder recorder = new MediaRecorder();
        // On any failure the recorder is released before the exception is rethrown, so the caller
        // gets either a running recorder or an exception.
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setMaxDuration(ThisApplication.duration);
            recorder.setOnInfoListener(listener);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            throw e;
        }
        return recorder;
    }

    /**
     * The row of a clip that has just started (not stored yet): where it is and where the phone
     * is.
     */
    public static OKOVideo newClip(String folder, String path, boolean sos, boolean massMedia) {
        OKOVideo video = new OKOVideo();
        video.setLocalFolder(folder);
        video.setLocalFile(path);
        // Takes the last known fix at the moment the clip starts, not where it ends.
        Location location = UserLocationService.getLastLocation();
        video.setLatitude(location.getLatitude());
        video.setLongitude(location.getLongitude());
        video.setSos(sos);
        video.setSendToMassMedia(massMedia);
        return video;
    }

    /**
     * Stores a finished clip's row and hands its file to the upload.
     */
    public static void saveClip(Context context, final OKOVideo video) {
        // Duration is the time elapsed since getCreated_at, in currentTimeMillis units. For
        // example, created at 1000 and saved at 61000 gives 60000.
        video.setDuration(System.currentTimeMillis() - video.getCreated_at());
        Realm realm = Realm.getDefaultInstance();
        try {
            // copyToRealmOrUpdate inserts the row or replaces the existing one. The Realm instance
            // is closed in finally even if the transaction throws.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealmOrUpdate(video);
                }
            });
        } finally {
            realm.close();
        }
        // The upload starts only after the row is committed, and it receives just the file path
        // under the "file" extra.
        Intent upload = new Intent(context, UploadVideoService.class);
        upload.putExtra("file", video.getLocalFile());
        context.startService(upload);
    }
}
