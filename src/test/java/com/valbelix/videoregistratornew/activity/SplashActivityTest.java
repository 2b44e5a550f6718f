/*
 * Robolectric tests for the splash screen: the work it does on launch, then where it sends the
 * user. The destination is the sign-in screen, the main screen or a video detail, depending on the
 * saved server token, the account signed in on the device and the intent's action. launch() runs
 * the splash's two timed delays. nextScreen() then polls the main looper until an explicit screen
 * start appears, because sign-in work finishes on other threads. tearDown puts back the static
 * values the gate test changes, so that later tests start from the same defaults.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.api.ApiClient;
import com.valbelix.videoregistratornew.ThisApplication;
import com.valbelix.videoregistratornew.service.BackgroundVideoRecorderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private TestServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        TestHost.grantFirstStartAccess();
    }

    @After
    public void tearDown() {
        // Static fields outlive a single test, so they are reset here. The value 5000 is the
        // duration the gate test expects to be replaced.
        BackgroundVideoRecorderService.isRecordInBackground = false;
        ThisApplication.duration = 5000;
        server.stop();
    }

    /** Starts the splash with intent and runs its 0.5 s + 2 s delays. */
    private SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        // The two idle calls move the main looper's clock 500 ms and then 2000 ms, running
        // whatever the splash posted for those delays in order.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        return splash;
    }

    /** Runs the main looper until the splash starts a screen (sign-in work runs on other threads). */
    private Intent nextScreen(SplashActivity splash) throws InterruptedException {
        // Up to 200 rounds with a 50 ms sleep each, about ten seconds, before the test fails. Each
        // round first runs callbacks that background sign-in work posted to the main thread.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // Started intents without an explicit component are skipped, so only a real screen
            // start ends the wait.
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(50);
        }
        throw new AssertionError("the splash started no screen");
    }

    @Test
    public void startGateStopsBackgroundRecordingRestoresDurationAndOpensSignIn() throws Exception {
        // The preconditions are recording in background switched on, the screen prefs with "rec"
        // false and "count" 3, and a saved duration of 30000 ms.
        BackgroundVideoRecorderService.isRecordInBackground = true;
        app.getSharedPreferences("screen", Context.MODE_PRIVATE).edit().putBoolean("rec", false).putInt("count", 3).commit();
        app.getSharedPreferences("duration", Context.MODE_PRIVATE).edit().putInt("duration", 30000).commit();

        SplashActivity splash = launch(new Intent(app, SplashActivity.class));

        // On launch the gate stops the background recorder service, sets "rec" to true, shows the
        // uploading toast and copies the saved 30000 into ThisApplication.duration.
        assertEquals(BackgroundVideoRecorderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("screen", Context.MODE_PRIVATE).getBoolean("rec", false));
        assertEquals(app.getString(R.string.video_was_recorded_uploading_to_cloud), ShadowToast.getTextOfLatestToast());
        assertEquals(30000, ThisApplication.duration);
        // No server token yet: the sign-in screen.
        assertEquals(GoogleDriveActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void silentSignInGetsServerTokenAndOpensMain() throws Exception {
        // A stale token plus an account on the device makes the splash try a silent sign-in with
        // the server.
        prefs.edit().putString("USER_AUTH_TOKEN", "old-token").commit();
        TestServer.signInOnDevice("ann@example.org", "Ann Lee");

        SplashActivity splash = launch(new Intent(app, SplashActivity.class));

        assertEquals(MainActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertNotNull(server.server.getBackend().getUser("ann@example.org"));
        // The test server derives the exchange code and OAuth token from the account email, so
        // these checks show that both values from this sign-in were saved.
        assertEquals("authcode." + TestServer.b64("ann@example.org"), prefs.getString("GOOGLE_EXCHANGE_CODE_SHARING_TOKEN", null));
        assertEquals("oauth." + TestServer.b64("ann@example.org"), prefs.getString("GOOGLE_OAUTH_TOKEN", null));
        // The stale token is replaced. The profile call below then proves that the new token
        // belongs to this account on the server.
        assertFalse("old-token".equals(prefs.getString("USER_AUTH_TOKEN", "-1")));
        // The saved token is the one the server gave: it opens the account's profile.
        assertEquals("ann@example.org", ApiClient.getService()
                .getProfile().execute().body().get("email").getAsString());
    }

    @Test
    public void refusedSilentLoginShowsToastAndOpensSignIn() throws Exception {
        prefs.edit().putString("USER_AUTH_TOKEN", "old-token").commit();
        // The server refuses this account, so the splash shows wrong_server_response and falls
        // back to the sign-in screen.
        TestServer.signInOnDevice("not-an-email", "Nobody");

        SplashActivity splash = launch(new Intent(app, SplashActivity.class));

        assertEquals(GoogleDriveActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
        assertEquals(app.getString(R.string.wrong_server_response), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routesPushActionsAfterSilentSignIn() throws Exception {
        prefs.edit().putString("USER_AUTH_TOKEN", "old-token").commit();
        TestServer.signInOnDevice("ann@example.org", "Ann Lee");
        // Each push action is paired by index with the inner tab it should open. For example,
        // "invite_accepted" at index 1 expects ACTIVE_INNER_TAB 1, and every action opens start
        // tab 3.
        String[] actions = {"new_invite", "invite_accepted", "invite_rejected", "access_removed_by_owner", "watcher_disconnected"};
        int[] innerTabs = {0, 1, 1, 0, 1};
        for (int i = 0; i < actions.length; i++) {
            Intent main = nextScreen(launch(new Intent(app, SplashActivity.class).setAction(actions[i])));
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            // The action is passed as the assertion message so that a failure names the action
            // that was routed wrongly.
            assertEquals(actions[i], 3, main.getIntExtra("start_tab", 0));
            assertEquals(actions[i], innerTabs[i], main.getIntExtra("ACTIVE_INNER_TAB", -1));
        }
        // An "sos" action with a folder id opens the detail screen and passes the same folder id
        // on.
        Intent detail = nextScreen(launch(new Intent(app, SplashActivity.class).setAction("sos").putExtra("folder_id", "folder-1")));
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("folder-1", detail.getStringExtra("folder_id"));
    }
}
