/*
 * Exercises the sign-in screen against a TestServer that plays the Google account, the app's
 * backend and Drive. Either a tap on the sign-in button or a saved auth token on open starts the
 * Google sign-in hub for a result. answerSignIn runs that hub and feeds its result back, and poll
 * then waits for work on other threads before the next screen is read. The tests cover a
 * successful sign-in, being offline, a refused account, the routing of push actions to tabs, and a
 * new user inviting a watcher and listing its Drive folders.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.models.WatcherInvite;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleDriveActivityTest {
    /**
     * The MIME type Drive uses for folders; the creates and the query below make and filter
     * folders with it.
     */
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private TestServer server;
    private Application app;
    /**
     * Default shared preferences, where the activity stores the signed-in email, the name and the
     * auth token.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the activity through its full start-up, so anything it starts while opening is
     * already queued.
     */
    private GoogleDriveActivity open(Intent intent) {
        return Robolectric.buildActivity(GoogleDriveActivity.class, intent).setup().get();
    }

    /** Plays the sign-in screen the activity started: built from its intent, its result handed back. */
    private void answerSignIn(Activity caller) {
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        // Drops the same request from the plain started-activity queue, so nextScreen later
        // returns the screen that follows sign-in and not the hub.
        shadowOf(caller).getNextStartedActivity();
        assertEquals(SignInHubActivity.class.getName(), request.intent.getComponent().getClassName());
        // The hub is only created, which is enough for it to set its result code and result
        // intent.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).create().get();
        // Delivers that result to the caller as if the hub had finished.
        shadowOf(caller).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    /** Runs the main looper until done holds (sign-in work runs on other threads). */
    private static void poll(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give about 10 s before failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private Intent nextScreen(Activity activity) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled for.
        Intent[] next = new Intent[1];
        poll(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private void noNetwork() {
        // A null active network makes the activity treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void buttonSignInGetsServerTokenAndOpensMain() throws Exception {
        // The account the sign-in hub will return.
        TestServer.setAccount("bob@example.org", "Bob Stone");
        GoogleDriveActivity activity = open(new Intent(app, GoogleDriveActivity.class));

        activity.findViewById(R.id.buttonGoogleDrive).performClick();
        answerSignIn(activity);

        // Sign-in finishes on other threads, so the test polls for the next screen.
        assertEquals(MainActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("bob@example.org", prefs.getString("GOOGLE_USER_EMAIL", null));
        // Email and name land in preferences, and the backend keeps a Drive token derived from the
        // server auth code that sign-in returned for this email.
        assertEquals("Bob Stone", prefs.getString("google_user_name", null));
        assertEquals("authcode." + TestServer.b64("bob@example.org"),
                server.server.getBackend().getUser("bob@example.org").getGoogleDriveToken());
        // The API client now holds a session, so the profile call answers for the signed-in user.
        assertEquals("bob@example.org", ApiClient.getService().getProfile().execute().body().get("email").getAsString());
    }

    @Test
    public void withoutNetworkTapShowsToastAndSavedTokenOpensMainOffline() throws Exception {
        noNetwork();
        GoogleDriveActivity activity = open(new Intent(app, GoogleDriveActivity.class));
        activity.findViewById(R.id.buttonGoogleDrive).performClick();
        // Offline, the tap starts nothing and only shows a toast.
        assertEquals(app.getString(R.string.text_check_internet_connection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With a saved token the activity opens main at once, even offline, without a start_tab
        // extra and with a not-connected toast.
        prefs.edit().putString("USER_AUTH_TOKEN", "saved-token").commit();
        activity = open(new Intent(app, GoogleDriveActivity.class));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertFalse(main.hasExtra("start_tab"));
        assertEquals(app.getString(R.string.not_connected), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedLoginShowsToastAndLeavesSignInScreenUsable() throws Exception {
        // A saved token starts the sign-in by itself; the server refuses the account.
        prefs.edit().putString("USER_AUTH_TOKEN", "old-token").commit();
        TestServer.setAccount("not-an-email", "Nobody");
        GoogleDriveActivity activity = open(new Intent(app, GoogleDriveActivity.class));
        answerSignIn(activity);

        // The refusal arrives asynchronously, so the test polls for the toast.
        poll(() -> app.getString(R.string.wrong_server_response).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        // Every shown dialog must be dismissed, so the sign-in button stays reachable.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("a progress dialog still covers the screen", dialog.isShowing());
        }
    }

    @Test
    public void routesPushActionsAfterSignIn() throws Exception {
        TestServer.setAccount("bob@example.org", "Bob Stone");
        // Actions pair by index with inner tabs, all inside tab 3: new invites and access removed
        // by the owner open inner tab 0, and accepted, rejected and disconnected open inner tab 1.
        String[] actions = {"new_invite", "invite_accepted", "invite_rejected", "access_removed_by_owner", "watcher_disconnected"};
        int[] innerTabs = {0, 1, 1, 0, 1};
        for (int i = 0; i < actions.length; i++) {
            Intent main = signInWithPush(actions[i]);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertEquals(actions[i], 3, main.getIntExtra("start_tab", 0));
            assertEquals(actions[i], innerTabs[i], main.getIntExtra("ACTIVE_INNER_TAB", 0));
        }
        // sos skips main and opens the video detail for the folder id the push carried.
        Intent detail = signInWithPush("sos");
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("folder-1", detail.getStringExtra("folder_id"));
    }

    private Intent signInWithPush(String action) throws InterruptedException {
        // Without a saved token the activity waits for the button instead of signing in by itself,
        // so each round follows the same path.
        prefs.edit().remove("USER_AUTH_TOKEN").commit();
        // The push action and folder id ride on the opening intent.
        GoogleDriveActivity activity = open(new Intent(app, GoogleDriveActivity.class)
                .setAction(action).putExtra("folder_id", "folder-1"));
        activity.findViewById(R.id.buttonGoogleDrive).performClick();
        answerSignIn(activity);
        return nextScreen(activity);
    }

    /** Issue 5's run: a new user signs in, invites a watcher and lists the folders it made on Drive. */
    @Test
    public void newUserSignsInInvitesAWatcherAndListsItsDriveFolders() throws Exception {
        TestServer.setAccount("eve@example.org", "Eve Adams");
        GoogleDriveActivity activity = open(new Intent(app, GoogleDriveActivity.class));
        activity.findViewById(R.id.buttonGoogleDrive).performClick();
        answerSignIn(activity);
        // Waits for main to start, so the calls below run as the signed-in user.
        nextScreen(activity);

        // The calls AddNewContactActivity and SosOutgoingFragment make.
        assertTrue(ApiClient.getService().inviteUser("dan@example.org").execute().isSuccessful());
        // After one invite by email, the outgoing list holds exactly that invite, still pending.
        List<WatcherInvite> outgoing = ApiClient.getService().getOutgoingInvites().execute().body();
        assertEquals(1, outgoing.size());
        assertEquals("dan@example.org", outgoing.get(0).getTargetUserEmail());
        assertEquals("PENDING", outgoing.get(0).getStatus());

        // Folders made as UploadVideoService makes them, listed as MyVideosFragment lists them.
        Drive drive = GoogleServiceHelper.getDriveService();
        // A top folder named OKO, with one subfolder per recording session named by its start
        // time, made with the signed-in user's Drive client.
        File oko = drive.files().create(new File().setName("OKO").setMimeType(FOLDER)).execute();
        for (String session : new String[]{"2024-01-02_10-00-00", "2024-01-03_11-30-00"}) {
            drive.files().create(new File().setName(session).setMimeType(FOLDER)
                    .setParents(Collections.singletonList(oko.getId()))).execute();
        }
        // Lists the non-trashed folders directly under OKO, newest first because these names sort
        // by time, at most ten per page; owners are requested so ownership can be checked.
        List<File> folders = drive.files().list()
                .setQ(String.format("mimeType = '%s' and trashed = false and '%s' in parents", FOLDER, oko.getId()))
                .setSpaces("drive").setFields("nextPageToken, files(id, name, owners)")
                .setPageSize(10).setOrderBy("name desc").execute().getFiles();
        assertEquals("2024-01-03_11-30-00", folders.get(0).getName());
        assertEquals("2024-01-02_10-00-00", folders.get(1).getName());
        assertEquals("eve@example.org", folders.get(0).getOwners().get(0).getEmailAddress());
        assertEquals(2, folders.size());
    }
}
