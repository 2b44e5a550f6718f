/*
 * Tests UploadVideoService, which uploads clips recorded into session folders on disk and listed
 * as Realm rows. Each session's clips go into a Drive folder under an OKO folder. An SOS for that
 * folder is shared with the sender's accepted watchers, and clips that were sent lose their row
 * and local files. The service does its work on a worker thread and on AsyncTasks, so the tests
 * wait with await and drainAsyncTasks. The last three tests drive the worker and the server thread
 * into chosen states through monitors and reflection, to check races between queued work and
 * waiting.
 */
package com.valbelix.videoregistratornew.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.helpers.StorageManager;
import com.valbelix.videoregistratornew.models.OKOVideo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import stubs.server.Backend;
import stubs.server.Drive;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadVideoServiceTest {

    private static final String SENDER = "sender@example.org";
    private static final String WATCHER = "watcher@example.org";
    private static final String SESSION = "2024-05-01_10-00-00";

    private TestServer test;
    private StubServer server;
    private Context context;
    /**
     * Filled from the main thread by the file_uploaded receiver while the worker runs, hence the
     * synchronized list.
     */
    private final List<String> uploaded = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        test = TestServer.start();
        server = test.server;
        context = TestServer.context();
        // Each sign-in makes the following API calls act as that account. SENDER invites WATCHER,
        // WATCHER accepts, and SENDER is left signed in as the uploading user.
        test.signIn(WATCHER, "Wendy Watcher");
        test.signIn(SENDER, "Sam Sender");
        int invite = ApiClient.getService().inviteUser(WATCHER).execute().body()
                .getAsJsonObject("invite").get("id").getAsInt();
        test.signIn(WATCHER, "Wendy Watcher");
        ApiClient.getService().acceptInvite(invite).execute();
        test.signIn(SENDER, "Sam Sender");
        // Collects the file extra of each file_uploaded local broadcast.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                uploaded.add(intent.getStringExtra("file"));
            }
        }, new IntentFilter("file_uploaded"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void uploadLocalFilesPutsTheSessionsClipsOnDriveAndSendsOneSos() throws Exception {
        OKOVideo first = clip(SESSION, "1714557600lt0,0ln0,0v1280x720.mp4", true);
        OKOVideo second = clip(SESSION, "1714557605lt0,0ln0,0v1280x720.mp4", true);
        OKOVideo gone = clip(SESSION, "1714557610lt0,0ln0,0v1280x720.mp4", true);
        // Deleting one file leaves a row without a file. That row is removed too, since all three
        // rows go while only two uploads are reported.
        new File(gone.getLocalFile()).delete();

        UploadVideoService.uploadLocalFiles(context);
        run();

        // The session folder gets exactly the two files that exist, and its parent is named OKO.
        // One SOS for that folder is shared with WATCHER only. The first clip's file and its
        // session directory are deleted afterwards.
        await(() -> rows() == 0 && uploaded.size() == 2);
        Drive.DriveFile folder = sessionFolder();
        List<String> names = new ArrayList<>();
        for (Drive.DriveFile f : server.getDrive().children(folder.getId())) {
            names.add(f.getName());
        }
        Collections.sort(names);
        assertEquals(Arrays.asList(first.getFileName(), second.getFileName()), names);
        Drive.DriveFile oko = server.getDrive().getFile(folder.getParents().get(0));
        assertEquals("OKO", oko.getName());
        List<Backend.Sos> sos = server.getSosList();
        assertEquals(1, sos.size());
        assertEquals(folder.getId(), sos.get(0).getFolderId());
        assertEquals(Collections.singletonList(WATCHER), sos.get(0).getSharedWith());
        assertFalse(new File(first.getLocalFile()).exists());
        assertFalse(new File(first.getLocalFolder()).exists());
    }

    @Test
    public void fileExtraUploadsThatClipOnly() throws Exception {
        OKOVideo first = clip(SESSION, "1714557600lt0,0ln0,0v1280x720.mp4", false);
        OKOVideo second = clip(SESSION, "1714557605lt0,0ln0,0v1280x720.mp4", false);

        // With a file extra, only that clip is uploaded: one row remains, the second file stays,
        // and non-SOS clips send no SOS.
        context.startService(new Intent(context, UploadVideoService.class).putExtra("file", first.getLocalFile()));
        run();

        await(() -> rows() == 1 && uploaded.size() == 1);
        assertEquals(first.getLocalFile(), uploaded.get(0));
        assertEquals(1, server.getDrive().children(sessionFolder().getId()).size());
        assertTrue(new File(second.getLocalFile()).exists());
        assertTrue(server.getSosList().isEmpty());
    }

    @Test
    public void createFolderSendsSosAndMassMediaOnceForTheSession() throws Exception {
        // commit so the mass media address is stored before the service reads it.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet("MASS_MEDIA_EMAILS", new HashSet<>(Collections.singletonList("news@example.org")))
                .commit();
        // Sending create_folder twice for the same session must still give one Drive folder, which
        // sessionFolder asserts. It must also give one SOS and one mass media send, both for that
        // folder.
        for (int i = 0; i < 2; i++) {
            context.startService(new Intent(context, UploadVideoService.class).setAction("create_folder")
                    .putExtra("folder_path", SESSION).putExtra("SOS_CHECKED", true)
                    .putExtra("MASS_MEDIA_CHECKED", true));
            run();
            // Draining after each request makes the second request start only after the first
            // one's AsyncTask work has finished.
            drainAsyncTasks();
        }

        String folderId = sessionFolder().getId();
        assertEquals(folderId, server.getSosList().get(0).getFolderId());
        Backend.MassMediaSend send = server.getMassMediaSends().get(0);
        assertEquals(folderId, send.getFolderId());
        assertEquals(Collections.singletonList("news@example.org"), send.getEmails());
        assertEquals(1, server.getSosList().size());
        assertEquals(1, server.getMassMediaSends().size());
    }

    @Test
    public void addSosForSessionSendsSosForItsExistingFolder() throws Exception {
        // Without SOS_CHECKED the folder is created but no SOS is sent.
        context.startService(new Intent(context, UploadVideoService.class).setAction("create_folder")
                .putExtra("folder_path", SESSION));
        run();
        drainAsyncTasks();
        assertTrue(server.getSosList().isEmpty());

        // addSOSforSession reuses the session's existing folder, so sessionFolder still finds
        // exactly one.
        UploadVideoService.addSOSforSession(context, SESSION);
        run();

        drainAsyncTasks();
        assertEquals(1, server.getSosList().size());
        assertEquals(sessionFolder().getId(), server.getSosList().get(0).getFolderId());
        assertEquals(Collections.singletonList(WATCHER), server.getSosList().get(0).getSharedWith());
    }

    @Test
    public void fileExtraWithoutAccountKeepsTheClip() throws Exception {
        OKOVideo clip = clip(SESSION, "1714557600lt0,0ln0,0v1280x720.mp4", false);
        // Without a stored Google account the clip is not uploaded; its row and file stay.
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove("GOOGLE_USER_EMAIL").commit();

        context.startService(new Intent(context, UploadVideoService.class).putExtra("file", clip.getLocalFile()));
        run();

        assertEquals(1, rows());
        assertTrue(new File(clip.getLocalFile()).exists());
    }

    @Test
    public void newSessionFolderDuringAnUploadLeavesTheClipInItsSession() throws Exception {
        OKOVideo clip = clip(SESSION, "1714557600lt0,0ln0,0v1280x720.mp4", true);
        // Holding the backend's monitor blocks the server thread on its next backend access. That
        // keeps the worker's request pending while a create_folder for another session arrives on
        // the same service instance.
        synchronized (server.getBackend()) {
            ServiceController<UploadVideoService> service = Robolectric.buildService(UploadVideoService.class,
                    new Intent().putExtra("file", clip.getLocalFile())).create().startCommand(0, 1);
            // the worker has the clip's folder and waits on the server for its SOS
            while (!serverWaitsForBackend()) {
                Thread.sleep(10);
            }
            // The second command uses start id 2 on the same instance. drainAsyncTasks runs while
            // the lock is still held, so the new session's folder work finishes before the server
            // answers.
            service.withIntent(new Intent().setAction("create_folder").putExtra("folder_path", "2024-05-01_11-00-00"))
                    .startCommand(0, 2);
            drainAsyncTasks();
        }

        await(() -> rows() == 0);
        // The clip still lands in its own session folder, not in the one created meanwhile.
        assertEquals(1, server.getDrive().children(sessionFolder().getId()).size());
    }

    @Test
    public void clipQueuedBeforeTheWorkerWaitsIsUploaded() throws Exception {
        OKOVideo clip = clip(SESSION, "1714557600lt0,0ln0,0v1280x720.mp4", false);
        ServiceController<UploadVideoService> service = Robolectric.buildService(UploadVideoService.class);
        // The test thread takes the monitor of the service's trigger object before create starts
        // the worker. The worker then blocks there.
        synchronized (field(service.get(), "mUploadVideoTrigger")) {
            service.create();
            // the worker found the queue empty and is about to wait
            while (worker(service).getState() != Thread.State.BLOCKED) {
                Thread.sleep(10);
            }
            // Java monitors are reentrant, so startCommand on the test thread can queue the clip
            // while the worker is still blocked. The clip must still be uploaded after the lock is
            // released.
            service.withIntent(new Intent().putExtra("file", clip.getLocalFile())).startCommand(0, 1);
        }

        await(() -> rows() == 0 && uploaded.size() == 1);
    }

    @Test
    public void destroyEndsTheWorker() throws Exception {
        ServiceController<UploadVideoService> service = Robolectric.buildService(UploadVideoService.class).create();
        Thread worker = worker(service);

        service.destroy();

        // Gives the worker up to 10 seconds to end after destroy.
        worker.join(10000);
        assertFalse(worker.isAlive());
    }

    /**
     * Reads a private field of the service by reflection; it throws NoSuchFieldException if the
     * name is not declared on UploadVideoService.
     */
    private static Object field(UploadVideoService service, String name) throws Exception {
        Field field = UploadVideoService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service);
    }

    private static Thread worker(ServiceController<UploadVideoService> service) throws Exception {
        return (Thread) field(service.get(), "mUploadVideoThread");
    }

    /**
     * True when a thread named stub-server is BLOCKED, which during the backend lock means it is
     * waiting for that monitor.
     */
    private static boolean serverWaitsForBackend() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("stub-server") && t.getState() == Thread.State.BLOCKED) {
                return true;
            }
        }
        return false;
    }

    /** A clip on disk where the recorder writes it, with its row. */
    private OKOVideo clip(String session, String name, boolean sos) throws Exception {
        // Files go under the user save path in a directory named after the session, and the file
        // content is "clip " plus the name. The row's localFolder ends with a slash.
        File folder = new File(StorageManager.getInstance().getUserFolderSavePath(), session);
        folder.mkdirs();
        File file = new File(folder, name);
        Files.write(file.toPath(), ("clip " + name).getBytes());
        OKOVideo video = new OKOVideo();
        video.setLocalFolder(folder.getAbsolutePath() + "/");
        video.setLocalFile(file.getAbsolutePath());
        video.setSos(sos);
        Realm realm = Realm.getDefaultInstance();
        // The row is written in its own transaction, and the Realm is closed after each use.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(video));
        realm.close();
        return video;
    }

    /** Runs the service as the system does for the next startService request. */
    private void run() {
        // Fails if nothing was started, so each startService call needs exactly one run. Each run
        // builds a new service instance and calls create and onStartCommand with start id 1.
        Intent intent = shadowOf((Application) context).getNextStartedService();
        assertNotNull(intent);
        Robolectric.buildService(UploadVideoService.class, intent).create().startCommand(0, 1);
    }

    private Drive.DriveFile sessionFolder() {
        // Finds SENDER's Drive entries named after the session and asserts exactly one. That also
        // checks that no duplicate folder was made.
        List<Drive.DriveFile> found = server.getDrive().findByName(SENDER, SESSION);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static long rows() {
        // A fresh Realm instance is opened and closed on each call, so rows written by other
        // threads are counted.
        Realm realm = Realm.getDefaultInstance();
        long count = realm.where(OKOVideo.class).findAll().size();
        realm.close();
        return count;
    }

    /** Waits for the AsyncTasks started so far, which run one after another. */
    private static void drainAsyncTasks() throws Exception {
        // SERIAL_EXECUTOR runs tasks in submission order, so this no-op finishes only after every
        // AsyncTask queued before it. get throws TimeoutException after 20 seconds.
        FutureTask<Void> done = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(done);
        done.get(20, TimeUnit.SECONDS);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 200 times, 50 ms apart, about 10 seconds. Each try idles the main looper so
        // that main-thread callbacks such as the local broadcast receiver can run.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Idles once more before the final check, so a condition met on the last try also sees
        // main-thread work already posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
