/*
 * Runs the record tab: it opens a camera preview in onResume and closes it in onPause, turns
 * record-button checks into sessions, and chains clips through MediaRecorder's max-duration event.
 * State lives in ObservableFields that the layout reads. syncButtons writes isVideoRecording and
 * isAudioRecording back into the two check buttons, whose listeners return early when the state
 * already matches, so a sync causes no second start or stop. A session runs startSession, then
 * startClip and onInfo for each clip, and ends with stopSession or handOverToBackground; both call
 * finishClip before endSession. A startRecord that comes before the view or camera is ready waits
 * in pendingStart until onResume.
 */
package com.valbelix.videoregistratornew.fragments;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.databinding.MainVideoFragmentBinding;
import com.valbelix.videoregistratornew.helpers.AudioHelper;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.OKOVideo;
import com.valbelix.videoregistratornew.service.BackgroundVideoRecorderService;
import com.valbelix.videoregistratornew.service.UploadVideoService;
import com.valbelix.videoregistratornew.videorecordutils.VideoManager;

import java.io.File;

/**
 * The record tab. A session is a folder named by StorageManager under its save path, filled with
 * clips of ThisApplication.duration ms recorded one after another (video through VideoManager, or
 * sound only). Each finished clip gets an OKOVideo row and goes to UploadVideoService. When the
 * screen goes away during a session, BackgroundVideoRecorderService takes it over if recording in
 * background is on.
 */
public class MainVideoFragment extends Fragment implements MediaRecorder.OnInfoListener {

    /** Boolean extra of MainActivity's intent: the recording it starts is an SOS. */
    public static final String EXTRA_SOS = "sos";

    /**
     * Toggled by onSosClicked; each new clip and each folder message take its current value.
     */
    public ObservableField<Boolean> isSosBtnChecked = new ObservableField<>(false);
    public ObservableField<Boolean> isVideoRecording = new ObservableField<>(false);
    public ObservableField<Boolean> isAudioRecording = new ObservableField<>(false);
    public ObservableField<Boolean> isMassMediaBtnChecked = new ObservableField<>(false);
    public ObservableField<Boolean> showSendToMassMedia = new ObservableField<>(false);
    /**
     * Set true only after startSession's first clip has started, and set false in endSession.
     * isVideoRecording and isAudioRecording are set earlier, to pick the clip kind.
     */
    public ObservableField<Boolean> isRecording = new ObservableField<>(false);
    /**
     * True only while stopSession finishes the last clip and ends the session.
     */
    public ObservableField<Boolean> recordWillStop = new ObservableField<>(false);
    /** Seconds recorded in this session. */
    public ObservableField<Integer> cloudSec = new ObservableField<>(0);

    private MainVideoFragmentBinding binding;
    private Context appContext;
    /**
     * Main-looper handler, so tick runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null after closeCamera until openCamera runs; openCamera, startSession and setTorch check
     * it.
     */
    private VideoManager videoManager;
    /**
     * Camera.open index, reset to 0 by openCamera and advanced by onSwitchCameraClicked.
     */
    private int cameraId;
    /**
     * Non-null only during a sound-only clip; finishClip uses it to choose between stopping audio
     * and stopping video.
     */
    private MediaRecorder audioRecorder;
    /** Absolute path of the session folder, ending with "/". */
    private String sessionFolder;
    /**
     * Row of the clip being recorded; null between finishClip and the next successful startClip.
     */
    private OKOVideo clip;
    /**
     * Set by startRecord, and cleared only once startPending finds the view and the camera ready.
     */
    private boolean pendingStart;
    private boolean pendingFlash;

    public MainVideoFragment() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The application context outlives the activity, so services and AudioHelper can still use
        // it after a handover.
        appContext = context.getApplicationContext();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainVideoFragmentBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        // Passed in as binding variables rather than set on the buttons here.
        binding.setOnVideoRecordCheckedListener(onVideoRecordChecked);
        binding.setOnAudioRecordCheckedListener(onAudioRecordChecked);
        binding.buttonFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setTorch(isChecked);
            }
        });
        // Runs the bindings now, so the listeners and the fragment are in place before the view is
        // returned.
        binding.executePendingBindings();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again from Config on each resume.
        showSendToMassMedia.set(Config.getSendToMassMedia());
        openCamera();
        // openCamera has just run, so startPending, posted to run after this, finds a
        // VideoManager.
        if (pendingStart) {
            binding.getRoot().post(startPending);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A live session is handed to the background service or stopped; either way the camera is
        // closed afterwards.
        if (isRecording.get()) {
            if (Config.getRecordInBackground()) {
                handOverToBackground();
            } else {
                stopSession();
            }
        }
        closeCamera();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the seconds counter. With binding null, a later startPending, surface callback or
        // syncButtons skips its view work.
        handler.removeCallbacks(tick);
        binding = null;
    }

    /**
     * Called by MainActivity for a start_record intent, possibly before this view exists: the
     * session then starts once the camera is open.
     */
    public void startRecord(boolean flashOn) {
        pendingStart = true;
        pendingFlash = flashOn;
        // Without a view, onResume posts startPending later.
        if (binding != null) {
            binding.getRoot().post(startPending);
        }
    }

    private final Runnable startPending = new Runnable() {
        @Override
        public void run() {
            // Returns with pendingStart still true, so the next onResume tries again.
            if (!pendingStart || binding == null || videoManager == null) {
                return;
            }
            pendingStart = false;
            FragmentActivity activity = getActivity();
            // The SOS extra is removed once read, so a later resume with the same intent does not
            // toggle SOS again; this path only ever turns SOS on.
            if (activity != null && activity.getIntent().getBooleanExtra(EXTRA_SOS, false)) {
                activity.getIntent().removeExtra(EXTRA_SOS);
                if (!isSosBtnChecked.get()) {
                    onSosClicked();
                }
            }
            // The torch is only turned on for a video session.
            if (pendingFlash && !isAudioRecording.get()) {
                binding.buttonFlash.setChecked(true);
            }
            if (!isRecording.get()) {
                startSession(false);
            }
        }
    };

    private final CompoundButton.OnCheckedChangeListener onVideoRecordChecked = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ignores changes that match the state, which is what syncButtons and the undo below
            // produce. For example, startSession sets isVideoRecording true, syncButtons checks
            // the box, and this call returns at once.
            if (isChecked == isVideoRecording.get()) {
                return;
            }
            if (!isChecked) {
                stopSession();
            } else if (isAudioRecording.get()) {
                // A video check during a sound session is undone; the resulting unchecked call
                // matches isVideoRecording false and returns.
                buttonView.setChecked(false);
            } else {
                startSession(false);
            }
        }
    };

    private final CompoundButton.OnCheckedChangeListener onAudioRecordChecked = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked == isAudioRecording.get()) {
                return;
            }
            if (!isChecked) {
                stopSession();
            } else if (isVideoRecording.get()) {
                // The same undo, for a sound check during a video session.
                buttonView.setChecked(false);
            } else {
                startSession(true);
            }
        }
    };

    public void onSwitchCameraClicked() {
        int cameras = Camera.getNumberOfCameras();
        // No switch while recording, while the camera is closed, or with fewer than two cameras.
        if (videoManager == null || isRecording.get() || cameras < 2) {
            return;
        }
        Camera old = videoManager.getCamera();
        if (old != null) {
            old.stopPreview();
            old.release();
        }
        videoManager.setCamera(null);
        // Cycles through all cameras: with 2, the ids go 0, 1, 0.
        cameraId = (cameraId + 1) % cameras;
        try {
            Camera camera = Camera.open(cameraId);
            videoManager.setCamera(camera);
            camera.setPreviewDisplay(videoManager.getSurfaceHolder());
            // Turns the preview a quarter turn.
            camera.setDisplayOrientation(90);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (binding != null) {
            // Unchecking the box turns the torch off for the newly opened camera.
            binding.buttonFlash.setChecked(false);
        }
    }

    /**
     * During a session the current clip takes the new flag, and SOS turned on is sent for the
     * session folder.
     */
    public void onSosClicked() {
        isSosBtnChecked.set(!isSosBtnChecked.get());
        if (isRecording.get()) {
            if (clip != null) {
                clip.setSos(isSosBtnChecked.get());
            }
            if (isSosBtnChecked.get()) {
                // Only turning SOS on is announced for the folder; turning it off sends nothing.
                prepareSessionFolder(true, false);
            }
        }
    }

    public void onMassMediaClicked() {
        isMassMediaBtnChecked.set(!isMassMediaBtnChecked.get());
        if (isRecording.get()) {
            if (clip != null) {
                clip.setSendToMassMedia(isMassMediaOn());
            }
            if (isMassMediaOn()) {
                prepareSessionFolder(false, true);
            }
        }
    }

    private boolean isMassMediaOn() {
        // Needs both the button and the Config setting: a checked button with the setting off
        // gives false.
        return isMassMediaBtnChecked.get() && Config.getSendToMassMedia();
    }

    private void openCamera() {
        // Does nothing when a camera is already open or the view is gone.
        if (videoManager != null || binding == null) {
            return;
        }
        SurfaceView surfaceView = new SurfaceView(requireActivity());
        // Drops the previous preview surface, if any.
        binding.surfaceContainer.removeAllViews();
        binding.surfaceContainer.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoManager = new VideoManager(surfaceView, surfaceView.getHolder(), requireActivity(), this);
        videoManager.setVideoDuration(ThisApplication.duration);
        cameraId = 0;
        // After VideoManager's own callback, which reopens the camera: put the torch back.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (binding != null && binding.buttonFlash.isChecked()) {
                    setTorch(true);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    private void closeCamera() {
        if (videoManager != null) {
            try {
                // A failing release is ignored; the manager is dropped either way, so openCamera
                // builds a new one.
                videoManager.releaseCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            videoManager = null;
        }
        if (binding != null) {
            binding.surfaceContainer.removeAllViews();
            // Comes after videoManager is cleared, so any resulting setTorch(false) finds no
            // camera and returns.
            binding.buttonFlash.setChecked(false);
        }
    }

    private void setTorch(boolean on) {
        Camera camera = videoManager == null ? null : videoManager.getCamera();
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            // Torch mode keeps the light on continuously; a camera without flash throws, and its
            // state is left as it was.
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (RuntimeException e) {
            // no flash on this camera
            e.printStackTrace();
        }
    }

    private void startSession(boolean audio) {
        // Refuses a second start, and a video start with no camera; syncButtons then resets the
        // box the user just checked.
        if (isRecording.get() || (!audio && videoManager == null)) {
            syncButtons();
            return;
        }
        sessionFolder = StorageManager.getInstance().getUserFolderSavePath() + "/"
                + StorageManager.getNewVideoFolderName() + "/";
        // The folder exists before the first clip file is written into it.
        new File(sessionFolder).mkdirs();
        // Set before startClip, which reads isAudioRecording to choose the recorder.
        isVideoRecording.set(!audio);
        isAudioRecording.set(audio);
        // Turned back on in the failure branch below, in stopSession, and when onInfo cannot start
        // the next clip.
        AudioHelper.disableCameraSound(appContext);
        if (!startClip()) {
            isVideoRecording.set(false);
            isAudioRecording.set(false);
            sessionFolder = null;
            AudioHelper.enableCameraSound(appContext);
            syncButtons();
            return;
        }
        isRecording.set(true);
        cloudSec.set(0);
        // The first tick runs one second after the session starts.
        handler.postDelayed(tick, 1000);
        lockTabs(true);
        // The folder is announced only once its first clip is recording, with the current SOS and
        // mass-media state.
        prepareSessionFolder(isSosBtnChecked.get(), isMassMediaOn());
        syncButtons();
    }

    private void stopSession() {
        if (!isRecording.get()) {
            return;
        }
        recordWillStop.set(true);
        finishClip();
        endSession();
        AudioHelper.enableCameraSound(appContext);
        recordWillStop.set(false);
    }

    /**
     * The last clip here is finished and the camera freed; the service records the next ones
     * into the same folder.
     */
    private void handOverToBackground() {
        // Read before endSession clears the folder and the recording flags.
        String folder = sessionFolder;
        boolean audio = isAudioRecording.get();
        boolean sos = isSosBtnChecked.get();
        boolean massMedia = isMassMediaOn();
        finishClip();
        endSession();
        // Frees the camera so the service can record; the closeCamera that follows in onPause then
        // finds no manager.
        closeCamera();
        BackgroundVideoRecorderService.start(appContext, folder, sos, massMedia, audio);
    }

    private void endSession() {
        // Touches no recorder; callers run finishClip first.
        handler.removeCallbacks(tick);
        isRecording.set(false);
        isVideoRecording.set(false);
        isAudioRecording.set(false);
        sessionFolder = null;
        syncButtons();
        lockTabs(false);
    }

    private boolean startClip() {
        StorageManager storageManager = StorageManager.getInstance();
        boolean audio = isAudioRecording.get();
        // sessionFolder ends with '/', so the file name is appended directly.
        String path = sessionFolder + (audio ? storageManager.getNewAudioFileName() : storageManager.getNewVideoFileName());
        if (audio) {
            try {
                audioRecorder = BackgroundVideoRecorderService.startAudioRecorder(path, this);
            } catch (Exception e) {
                e.printStackTrace();
                audioRecorder = null;
                return false;
            }
        } else {
            videoManager.startRecordVideo(path);
            // Success is judged after the call: a camera and a MediaRecorder must both be present.
            if (videoManager.getCamera() == null || videoManager.getMediaRecorder() == null) {
                return false;
            }
        }
        // The row exists only for a clip that really started.
        clip = BackgroundVideoRecorderService.newClip(sessionFolder, path, isSosBtnChecked.get(), isMassMediaOn());
        return true;
    }

    private void finishClip() {
        if (audioRecorder != null) {
            try {
                audioRecorder.stop();
            } catch (RuntimeException e) {
                // nothing was recorded yet
                e.printStackTrace();
            }
            // Released even when stop failed.
            audioRecorder.release();
            audioRecorder = null;
        } else if (videoManager != null) {
            videoManager.stopRecordVideo();
        }
        // Nulling clip means a second finishClip does not save the same row twice.
        if (clip != null) {
            BackgroundVideoRecorderService.saveClip(appContext, clip);
            clip = null;
        }
    }

    /**
     * A clip reached ThisApplication.duration: the next one starts.
     */
    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Other info codes, and events after the session ended, are ignored.
        if (what != MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED || !isRecording.get()) {
            return;
        }
        finishClip();
        // If the next clip cannot start, the session ends with the clips saved so far, and camera
        // sound returns.
        if (!startClip()) {
            endSession();
            AudioHelper.enableCameraSound(appContext);
        }
    }

    /**
     * Tells the upload about the session folder (folder_path is the bare folder name, as the
     * uploads use it) and what to send for it.
     */
    private void prepareSessionFolder(boolean sos, boolean massMedia) {
        Intent intent = new Intent(appContext, UploadVideoService.class);
        intent.setAction("create_folder");
        // File.getName drops the parent path and the trailing '/': '/save/X/' gives 'X'.
        intent.putExtra("folder_path", new File(sessionFolder).getName());
        intent.putExtra("SOS_CHECKED", sos);
        intent.putExtra("MASS_MEDIA_CHECKED", massMedia);
        appContext.startService(intent);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // One second per tick; it stops only through removeCallbacks in endSession or
            // onDestroyView.
            cloudSec.set(cloudSec.get() + 1);
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The record buttons follow the state; their listeners ignore a change to the current state.
     */
    private void syncButtons() {
        if (binding == null) {
            return;
        }
        // If a box changes, its listener sees the matching state and returns.
        binding.imageViewMAinButtonVideo.setChecked(isVideoRecording.get());
        binding.audioRecord.setChecked(isAudioRecording.get());
    }

    private void lockTabs(boolean lock) {
        // Tab locking applies only inside MainActivity.
        if (!(getActivity() instanceof MainActivity)) {
            return;
        }
        if (lock) {
            ((MainActivity) getActivity()).disableTabs();
        } else {
            ((MainActivity) getActivity()).enableTabs();
        }
    }
}
