package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.videorecordutils.VideoManager;
import com.valbelix.videoregistratornew.videorecordutils.VideoSettings;

import java.io.File;

/**
 * Records the two test clips, "filename1" and "filename2" plus the settings' file extension, into
 * Config.getMoviesDir(), one after the other, each as long as the settings' duration. Then it opens
 * CheckConfActivity with the same settings and finishes.
 * The settings come from the "settings" extra (AdvancedSettingsActivity), or else from
 * VideoSettings.getCurrent() (HelloActivity).
 */
public class TestRecordActivity extends Activity {
    /**
     * Margin after the clip's duration before the clip is stopped without the recorder's
     * max-duration event.
     */
    private static final int STOP_MARGIN_MS = 1000;

    private VideoSettings videoSettings;
    private VideoManager videoManager;
    private TextView status;
    private final Handler handler = new Handler();
    /**
     * The clip being recorded, 1 or 2; 0 before the first one starts.
     */
    private int clip = 0;
    private boolean recording = false;
    private boolean done = false;

    private final Runnable stopClip = new Runnable() {
        @Override
        public void run() {
            endClip();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActionBar() != null) getActionBar().hide();
        setContentView(R.layout.activity_test_record);

        if (getIntent() != null && getIntent().hasExtra("settings")) {
            videoSettings = getIntent().getParcelableExtra("settings");
        }
        if (videoSettings == null) videoSettings = VideoSettings.getCurrent();

        status = (TextView) findViewById(R.id.test_record_status);

        SurfaceView surfaceView = new SurfaceView(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.test_record_surface_container);
        container.addView(surfaceView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        videoManager = new VideoManager(surfaceView, surfaceView.getHolder(), this,
                new MediaRecorder.OnInfoListener() {
                    @Override
                    public void onInfo(MediaRecorder mr, int what, int extra) {
                        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                            // Posted, so the recorder is not released inside its own callback.
                            handler.removeCallbacks(stopClip);
                            handler.post(stopClip);
                        }
                    }
                });
        videoManager.setRecordSettings(videoSettings);

        // Added after VideoManager's own callback, which reopens the camera and starts the preview
        // when the surface is created, so the camera is ready here. A clip cut off by the surface
        // going away is recorded again from the start.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (!done) startClip(clip == 0 ? 1 : clip);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                handler.removeCallbacks(stopClip);
                releaseCamera();
            }
        });
    }

    private void startClip(int number) {
        clip = number;
        status.setText(getString(R.string.test_record_recording_clip, number));
        File file = new File(Config.getMoviesDir(), "filename" + number + videoSettings.getFileExt());
        videoManager.startRecordVideo(file.getAbsolutePath());
        // startRecordVideo drops the recorder when it cannot prepare one.
        recording = videoManager.getMediaRecorder() != null;
        if (!recording) {
            openCheckConf();
            return;
        }
        handler.postDelayed(stopClip, Math.max(videoSettings.getDuration(), 0) + STOP_MARGIN_MS);
    }

    private void endClip() {
        handler.removeCallbacks(stopClip);
        if (done || !recording) return;
        videoManager.stopRecordVideo();
        recording = false;
        if (clip == 1) {
            startClip(2);
        } else {
            openCheckConf();
        }
    }

    private void openCheckConf() {
        done = true;
        handler.removeCallbacks(stopClip);
        releaseCamera();
        Intent intent = new Intent(this, CheckConfActivity.class);
        intent.putExtra("settings", videoSettings);
        startActivity(intent);
        finish();
    }

    private void releaseCamera() {
        if (videoManager.getCamera() == null) return;
        if (recording) {
            videoManager.stopRecordVideo();
            recording = false;
        }
        videoManager.releaseCamera();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(stopClip);
        releaseCamera();
        super.onDestroy();
    }
}
