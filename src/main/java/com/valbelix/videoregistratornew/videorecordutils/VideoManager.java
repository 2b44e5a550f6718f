/*
 * Drives the device camera for preview and MediaRecorder for recording into a file. The
 * constructor opens the camera and a recorder, then registers a surface callback that releases and
 * reopens the camera when the surface is created, sizes the SurfaceView and starts a 90-degree
 * preview. Touching the surface requests autofocus. startRecordVideo configures the recorder from
 * the override or saved VideoSettings and starts it, while stopRecordVideo stops and releases it;
 * releaseMediaRecorder nulls the recorder and relocks the camera, and prepareVideoRecorder creates
 * a new recorder whenever that field is null.
 */
package com.valbelix.videoregistratornew.videorecordutils;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.valbelix.videoregistratornew.ThisApplication;

public class VideoManager {
    public static boolean isRecording = false;
    private SurfaceView surfaceView;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private SurfaceHolder surfaceHolder;
    private Activity activity;
    /**
     * Maximum segment length in milliseconds; zero or less means the settings' duration is used.
     */
    private int videoDuration;
    VideoSettings videoSettings;
    /**
     * Settings to record with instead of the saved ones, e.g. a test recording of settings not
     * saved yet. Null records with VideoSettings.getCurrent().
     */
    private VideoSettings recordSettings;
    private MediaRecorder.OnInfoListener onInfoListener;


    public VideoManager(SurfaceView surfaceView, SurfaceHolder surfaceHolder,
                        Activity activity, MediaRecorder.OnInfoListener onInfoListener){
        this.surfaceView = surfaceView;

        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }

            // Opens the first back-facing camera; a null result means the device has none and is
            // turned into an exception below.
            camera = Camera.open();

            if (camera == null) {
                throw new RuntimeException("Unable to open camera");
            }

            mediaRecorder = new MediaRecorder();
            this.surfaceHolder = surfaceHolder;
            this.activity = activity;
            this.onInfoListener = onInfoListener;
            // The stored holder becomes the surface view's own, replacing the one passed in.
            this.surfaceHolder = surfaceView.getHolder();

            this.surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        // Camera.open throws while this same camera is still held from the
                        // constructor, so it is released first. This also releases and nulls the
                        // recorder, which prepareVideoRecorder recreates later.
                        releaseCamera();

                        cameraOpen();

                        camera.setPreviewDisplay(holder);
                        // Rotates the preview 90 degrees for a portrait screen, matching the
                        // orientation hint later given to the recorder.
                        camera.setDisplayOrientation(90);
                        camera.startPreview();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(activity,e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });

            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (camera == null) {
                        return false;
                    }
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {

                        }
                    });
                    return false;
                }
            });

        }catch (Exception e){
            // A failure is only logged, and the object keeps whatever camera and recorder were set
            // before it.
            FirebaseCrashlytics.getInstance().log(e.getLocalizedMessage());
        }
    }

    /**
     * Restarts the preview on the stored holder, then prepares and starts recording to the path.
     * If setup, prepare or start fails, the recorder is released and nothing starts.
     */
    public void startRecordVideo(String path){
        try{
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();

            // On failure, prepareVideoRecorder has already released and nulled the recorder, so
            // the call below does nothing more.
            if(prepareVideoRecorder(path)){
                mediaRecorder.start();
            }else {
                releaseMediaRecorder();
            }
        } catch (Exception e) {
            Toast.makeText(ThisApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // Locks the camera back, which prepareVideoRecorder may have left unlocked.
            releaseMediaRecorder();
        }
    }

    /**
     * Sources are set before setProfile, which sets the output format, encoders and frame size.
     * The output file and prepare come after it, the order MediaRecorder's state machine requires
     * for those calls.
     */
    private boolean prepareVideoRecorder(String pathFileVideo){
        // The recorder can use the camera only while it is unlocked; releaseMediaRecorder locks it
        // back.
        camera.unlock();
        if(mediaRecorder == null)
            mediaRecorder = new MediaRecorder();
        mediaRecorder.setCamera(camera);

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        // An override given through setRecordSettings wins; otherwise the saved settings are used,
        // which are created from the camera profile on first use.
        videoSettings = recordSettings != null ? recordSettings : VideoSettings.getCurrent();
        boolean horizontal = videoSettings.getVideoFrameOrientation().equals("horizontal");


        // Marks the output to be played rotated 90 degrees, matching the portrait preview.
        mediaRecorder.setOrientationHint(90);
        // Max duration is in milliseconds: the one given to setVideoDuration, else the settings'
        // (default 30000, so 30 s). On reaching it, the info listener gets the max-duration event.
        mediaRecorder.setMaxDuration(videoDuration > 0 ? videoDuration : videoSettings.getDuration());

        if (onInfoListener != null) {
            mediaRecorder.setOnInfoListener(onInfoListener);
        }

        mediaRecorder.setProfile(videoSettings.toProfile());

        mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        mediaRecorder.setOutputFile(pathFileVideo);
        try {
            mediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseMediaRecorder();
            return false;
        }
    }

    /**
     * Sizes the SurfaceView from the camera preview size and the display. Example: a portrait
     * display of 1080x1920 and a 640x480 preview swapped to 480x640. In fit mode the scale is
     * min(2.25, 3) = 2.25, giving 1080x1440 inside the screen. In full-screen mode the display is
     * mapped onto the preview at a scale of 0.333, and inverting that scales by 3 to 1440x1920,
     * which covers the screen.
     */
    void setPreviewSize(boolean fullScreen) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        boolean widthIsMax = display.getWidth() > display.getHeight();
        Camera.Size size = camera.getParameters().getPreviewSize();

        RectF rectDisplay = new RectF();
        RectF rectPreview = new RectF();
        rectDisplay.set(0, 0, display.getWidth(), display.getHeight());

        // In portrait, the preview's width and height are swapped so both rectangles share one
        // orientation.
        if (widthIsMax) {
            rectPreview.set(0, 0, size.width, size.height);
        } else {
            rectPreview.set(0, 0, size.height, size.width);
        }

        Matrix matrix = new Matrix();
        if (!fullScreen) {
            matrix.setRectToRect(rectPreview, rectDisplay, Matrix.ScaleToFit.START);
        } else {
            matrix.setRectToRect(rectDisplay, rectPreview, Matrix.ScaleToFit.START);
            matrix.invert(matrix);
        }
        // Only right and bottom are read, since START alignment with both rectangles at the origin
        // keeps the mapped rectangle at 0,0.
        matrix.mapRect(rectPreview);
        surfaceView.getLayoutParams().height = (int) (rectPreview.bottom);
        surfaceView.getLayoutParams().width = (int) (rectPreview.right);
    }

    public void stopRecordVideo(){
        try{
            // stop() throws when nothing valid was recorded, for example right after start; the
            // recorder is released either way.
            mediaRecorder.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
        releaseMediaRecorder();
    }

    public void cameraOpen(){
        // Does not release a camera that is already held; callers such as surfaceCreated do that
        // first. The preview is sized in full-screen mode, which needs the activity to be set.
        camera = Camera.open();
        setPreviewSize(true);
    }

    public void releaseCamera() {
        // The recorder goes first because releaseMediaRecorder locks the camera and so needs it to
        // be non-null.
        releaseMediaRecorder();
        if (camera != null){
            camera.release();        // release the camera for other applications
        }
        camera = null;
    }

    public void releaseMediaRecorder(){
        if(mediaRecorder != null){
            mediaRecorder.reset();   // if you are using MediaRecorder, release it first
            mediaRecorder.release(); // release the MediaRecorder object
            // Nulling the field makes prepareVideoRecorder build a fresh recorder, since a
            // released one cannot be reused.
            mediaRecorder = null;
            camera.lock();           // lock camera for later use
        }
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setMediaRecorder(MediaRecorder mediaRecorder) {
        this.mediaRecorder = mediaRecorder;
    }

    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setOnInfoListener(MediaRecorder.OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setRecordSettings(VideoSettings recordSettings) {
        this.recordSettings = recordSettings;
    }


    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    public Camera getCamera() {
        return camera;
    }

    public MediaRecorder getMediaRecorder() {
        return mediaRecorder;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public MediaRecorder.OnInfoListener getOnInfoListener() {
        return onInfoListener;
    }
}
