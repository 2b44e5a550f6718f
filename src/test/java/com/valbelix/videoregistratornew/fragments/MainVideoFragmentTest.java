/*
 * Drives MainActivity's record tab, the fragment tagged "RECORD", end to end on Robolectric. setUp
 * starts and signs in to TestServer, grants camera, audio and location permissions and shadows a
 * back camera with recording profiles so VideoManager can open a camera and a recorder. open()
 * builds the activity, idles the looper, finds the fragment and its binding and drains the
 * services started on launch into atStart. Results are read from the shadow recorder's output
 * path, whose parent directory names the session, and from the services asked for (create_folder,
 * upload, background recording) and the OKOVideo rows in the default Realm. startedServices()
 * consumes the queue, so tests call it to clear intents before the step they check.
 */
package com.valbelix.videoregistratornew.fragments;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.databinding.MainVideoFragmentBinding;
import com.valbelix.videoregistratornew.models.OKOVideo;
import com.valbelix.videoregistratornew.service.BackgroundVideoRecorderService;
import com.valbelix.videoregistratornew.service.UploadVideoService;
import com.valbelix.videoregistratornew.service.UserLocationService;
import com.valbelix.videoregistratornew.videorecordutils.VideoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainVideoFragmentTest {

    /**
     * Started in setUp and stopped in tearDown for every test.
     */
    private TestServer test;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainVideoFragment fragment;
    private MainVideoFragmentBinding binding;
    /** Services MainActivity asked for as it opened. */
    private List<Intent> atStart;

    @Before
    public void setUp() throws Exception {
        test = TestServer.start();
        test.signIn("rec@example.org", "Rita Recorder");
        app = (Application) TestServer.context();
        // Granted before any activity is built, so the tab opens with all of these already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the device: a back camera and its recording profiles, low and high alike
        Camera.CameraInfo back = new Camera.CameraInfo();
        // One back camera with id 0, the id the profiles below are registered under.
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // LOW and HIGH get the same profile, so either one is found: 30 s, MPEG-4 with H.264 at 3
        // Mbit/s, 30 fps, 1280x720, and AAC at 96 kbit/s, 44.1 kHz, two channels.
        for (int quality : new int[]{CamcorderProfile.QUALITY_LOW, CamcorderProfile.QUALITY_HIGH}) {
            ShadowCamcorderProfile.addProfile(0, quality, ShadowCamcorderProfile.createProfile(
                    30, quality, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    3000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 96000, 44100, 2));
        }
    }

    @After
    public void tearDown() {
        // The static flag outlives a test, so it is reset for the next one.
        BackgroundVideoRecorderService.isRecordInBackground = false;
        test.stop();
    }

    @Test
    public void recordTabOpensWithItsControls() throws Exception {
        open(new Intent(app, MainActivity.class));

        // Tab 0 is the record tab.
        assertEquals(0, controller.get().mTabHost.getCurrentTab());
        assertTrue(binding.surfaceContainer.getChildAt(0) instanceof SurfaceView);
        assertNotNull(videoManager().getCamera());
        for (View control : new View[]{binding.imageViewMAinButtonVideo, binding.audioRecord, binding.buttonFlash,
                binding.switchCameraButton, binding.sosSwitcherLayout, binding.clockTime}) {
            assertEquals(View.VISIBLE, control.getVisibility());
        }
        assertFalse(fragment.isRecording.get());
    }

    @Test
    public void tapStartsSessionWhoseClipsBecomeRowsAndUploads() throws Exception {
        open(new Intent(app, MainActivity.class));
        tapRecord();

        assertTrue(fragment.isRecording.get());
        // The tab bar is dimmed to 0.2 while recording and goes back to 1.0 once recording stops.
        assertEquals(0.2f, controller.get().tabWidget.getAlpha(), 0.001);
        String first = output();
        // The first service asked for after the tap is create_folder, carrying the session
        // directory name and an SOS flag of false.
        Intent folder = startedServices().get(0);
        assertEquals("create_folder", folder.getAction());
        assertEquals(sessionOf(first), folder.getStringExtra("folder_path"));
        assertFalse(folder.getBooleanExtra("SOS_CHECKED", true));

        MediaRecorder recorder = videoManager().getMediaRecorder();
        // Reporting MAX_DURATION_REACHED to the recorder's listener ends a chunk, and recording
        // goes on into a new file, read as second.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        String second = output();
        tapRecord();

        assertFalse(fragment.isRecording.get());
        assertEquals(1.0f, controller.get().tabWidget.getAlpha(), 0.001);
        // Both chunks are handed to the upload in the order they were recorded, and each becomes
        // one row in the session folder.
        assertEquals(Arrays.asList(first, second), uploads(startedServices()));
        for (OKOVideo row : rows()) {
            assertEquals(sessionOf(first), row.getFolderName());
            assertFalse(row.isSos());
        }
        assertEquals(2, rows().size());
    }

    @Test
    public void sosSwitchMakesTheSessionAnSosOne() throws Exception {
        open(new Intent(app, MainActivity.class));
        // SOS is switched on before the first tap, so the session starts as an SOS one.
        binding.sosSwitcherLayout.performClick();
        tapRecord();
        // The second tap stops recording so the row exists to check.
        tapRecord();

        Intent folder = startedServices().get(0);
        assertEquals("create_folder", folder.getAction());
        assertTrue(folder.getBooleanExtra("SOS_CHECKED", false));
        assertTrue(rows().get(0).isSos());
    }

    @Test
    public void startRecordWithSosAsShakeOrLockScreenSendsItStartsAnSosSession() throws Exception {
        open(new Intent(app, MainActivity.class).putExtra(MainActivity.START_RECORD, true)
                .putExtra(MainVideoFragment.EXTRA_SOS, true));
        // Advances the main looper clock by 300 ms so work posted with a delay up to that long
        // runs before the checks.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(fragment.isRecording.get());
        assertTrue(fragment.isSosBtnChecked.get());
        assertTrue(startedServices().get(0).getBooleanExtra("SOS_CHECKED", false));
    }

    @Test
    public void leavingTheScreenWithBackgroundRecordingOnKeepsRecording() throws Exception {
        open(new Intent(app, MainActivity.class));
        tapRecord();
        String session = sessionOf(output());
        // Drains the queue so that only services asked for on leaving the screen are read next.
        startedServices();

        // Pause then stop is how the activity leaves the screen.
        controller.pause().stop();
        List<Intent> services = startedServices();
        // The last service asked for is the hand-over to background recording.
        Intent handOver = services.get(services.size() - 1);
        assertEquals(BackgroundVideoRecorderService.class.getName(), handOver.getComponent().getClassName());
        ServiceController<BackgroundVideoRecorderService> background =
                Robolectric.buildService(BackgroundVideoRecorderService.class, handOver).create().startCommand(0, 1);

        assertTrue(BackgroundVideoRecorderService.isRecordInBackground);
        assertEquals(1, shadowOf(background.get()).getLastForegroundNotificationId());
        // The service keeps its recorder in a private field, read here by reflection.
        MediaRecorder recorder = (MediaRecorder) field(background.get(), "recorder");
        // The background recorder writes into the same session directory the foreground recording
        // began.
        assertEquals(session, sessionOf(shadowOf(recorder).getOutputPath()));
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        // After one chunk end in the background, the "screen" preferences hold a count of 1; -1
        // would mean the key was never written.
        assertEquals(1, app.getSharedPreferences("screen", Context.MODE_PRIVATE).getInt("count", -1));
        background.destroy();

        assertFalse(BackgroundVideoRecorderService.isRecordInBackground);
        // Destroying the service ends background recording, and the three rows all belong to the
        // foreground session.
        assertEquals(3, rows().size());
        for (OKOVideo row : rows()) {
            assertEquals(session, row.getFolderName());
        }
    }

    @Test
    public void leavingTheScreenWithBackgroundRecordingOffEndsTheSession() throws Exception {
        // Set before the activity opens, so leaving the screen stops the session instead of
        // handing it over.
        Config.setRecordInBackground(false);
        open(new Intent(app, MainActivity.class));
        tapRecord();
        String first = output();
        startedServices();

        controller.pause().stop();

        assertFalse(fragment.isRecording.get());
        assertFalse(BackgroundVideoRecorderService.isRecordInBackground);
        // Only the clip recorded before leaving is uploaded.
        assertEquals(Arrays.asList(first), uploads(startedServices()));
    }

    @Test
    public void aLocationFixShowsInTheNextFileName() throws Exception {
        open(new Intent(app, MainActivity.class));
        // startedServices() has already consumed the launch intents, so atStart is the only record
        // of the location service request.
        for (Intent i : atStart) {
            if (i.getComponent().getClassName().equals(UserLocationService.class.getName())) {
                Robolectric.buildService(UserLocationService.class, i).create().startCommand(0, 1);
            }
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        fix.setTime(System.currentTimeMillis());
        // A fix of 55.75, 37.62 is expected to show in the next file name as "lt55,75ln37,62",
        // with commas as decimal marks.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        tapRecord();

        // The output path is the failure message, so a failing run shows the actual name.
        assertTrue(output(), new File(output()).getName().contains("lt55,75ln37,62"));
    }

    @Test
    public void audioTapRecordsSoundOnlyClips() throws Exception {
        open(new Intent(app, MainActivity.class));
        binding.audioRecord.performClick();
        // Idled so the switch to audio recording takes effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.isAudioRecording.get());
        assertEquals(View.VISIBLE, binding.audio.getRoot().getVisibility());
        binding.audioRecord.performClick();

        assertFalse(fragment.isRecording.get());
        // Audio-only clips are stored as .mp3 files and uploaded once.
        assertTrue(rows().get(0).getLocalFile().endsWith(".mp3"));
        assertEquals(1, uploads(startedServices()).size());
    }

    /**
     * setup() takes the activity through create, start and resume; the looper idle lets posted
     * work such as adding the fragment finish before it is looked up.
     */
    private void open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (MainVideoFragment) controller.get().getSupportFragmentManager().findFragmentByTag("RECORD");
        binding = DataBindingUtil.getBinding(fragment.requireView());
        atStart = startedServices();
    }

    private void tapRecord() {
        binding.imageViewMAinButtonVideo.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Where the camera's recorder writes the clip now. */
    private String output() throws Exception {
        // Read from the shadow of the VideoManager's current recorder, so after a chunk change it
        // gives the new file.
        return shadowOf(videoManager().getMediaRecorder()).getOutputPath();
    }

    private VideoManager videoManager() throws Exception {
        return (VideoManager) field(fragment, "videoManager");
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, not at its superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * For example ".../video/S/a.mp4" gives "S", the session directory.
     */
    private static String sessionOf(String path) {
        return new File(path).getParentFile().getName();
    }

    /**
     * Results are copied into a list before close, since Realm results are not usable once their
     * Realm is closed.
     */
    private static List<OKOVideo> rows() {
        Realm realm = Realm.getDefaultInstance();
        List<OKOVideo> rows = new ArrayList<>(realm.where(OKOVideo.class).findAll());
        realm.close();
        return rows;
    }

    /** The files handed to the upload, in order. */
    private static List<String> uploads(List<Intent> services) {
        // Only UploadVideoService requests with a "file" extra count; other services and uploads
        // without a file are skipped.
        List<String> files = new ArrayList<>();
        for (Intent i : services) {
            if (i.getComponent().getClassName().equals(UploadVideoService.class.getName()) && i.hasExtra("file")) {
                files.add(i.getStringExtra("file"));
            }
        }
        return files;
    }

    /** The services asked for since the last call, oldest first. */
    private List<Intent> startedServices() {
        // Each getNextStartedService call removes the intent it returns, so a later call sees only
        // newer requests.
        ShadowApplication shadow = shadowOf(app);
        List<Intent> intents = new ArrayList<>();
        for (Intent i = shadow.getNextStartedService(); i != null; i = shadow.getNextStartedService()) {
            intents.add(i);
        }
        return intents;
    }
}
