/*
 * Runs MainActivity's profile tab, tab 4, with a signed-in account on a local TestServer. Each
 * test starts the server and signs in, and openProfile then builds the activity and lets the main
 * looper settle. The tests check the account display and Drive free space, the settings toggles
 * and the screens they open, and three logout cases: a full device cleanup, a refusal from the
 * server, and an answer that arrives after a tab switch. The local waitFor polls by idling the
 * main looper between sleeps, so work posted from other threads is picked up.
 */
package com.valbelix.videoregistratornew.fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.AdvancedSettingsActivity;
import com.valbelix.videoregistratornew.activity.EditProfileActivity;
import com.valbelix.videoregistratornew.activity.GoogleDriveActivity;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.SplashActivity;
import com.valbelix.videoregistratornew.models.MassMedia;
import com.valbelix.videoregistratornew.service.ShakeItService;
import com.valbelix.videoregistratornew.service.UploadVideoService;
import com.valbelix.videoregistratornew.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile tab of MainActivity, signed in, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    /**
     * The account every test signs in as. The logout tests check its device tokens on the server
     * and the email saved in prefs.
     */
    private static final String EMAIL = "ann@example.org";

    private TestServer server;
    private Application app;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn(EMAIL, "Ann Smith");
        app = (Application) TestServer.context();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openProfile() {
        Intent intent = new Intent(app, MainActivity.class).putExtra(MainActivity.START_TAB, 4);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries up to 100 times, idling the main looper and sleeping 100 ms each time, so it waits
     * about 10 seconds at most. It fails with an assert if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * This removes the next started activity from the application's queue, so each call checks the
     * next one in order.
     */
    private String nextActivity() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsAccountAndDriveFreeSpace() throws Exception {
        // A cached free-space value is saved first. The test then shows it being replaced by the
        // value the server reports.
        Util.saveDriveFreeSpace(3.2f);
        openProfile();

        assertEquals("Ann Smith", text(R.id.googleDriveUserName));
        assertEquals(EMAIL, text(R.id.googleDriveUserMail));
        // the cached value first, then Drive's quota: 15 GiB, nothing used
        waitFor(() -> text(R.id.googleDriveSize).equals("15.0 GB free"));
        // The fetched quota is also written back to the cache.
        assertEquals(15f, Util.getDriveFreeSpace(), 0.01f);
    }

    @Test
    public void togglesSaveSettingsAndLinksOpenScreens() throws Exception {
        Config.setRecordInBackground(false);
        openProfile();
        CompoundButton background = activity.findViewById(R.id.record_in_background);
        // Record-in-background starts out off, so turning it on below can only come from the
        // lock-screen toggle.
        assertFalse(background.isChecked());

        // Turning on the lock-screen widget also switches record-in-background on, both in the UI
        // and in Config.
        click(R.id.widget_on_lock_screen);
        assertTrue(Config.getShowWidgetOnLockScreen());
        assertTrue(background.isChecked());
        assertTrue(Config.getRecordInBackground());

        click(R.id.sos_on_shake);
        assertTrue(Config.getSosOnShake());
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // Turning on SOS-on-shake starts ShakeItService, and it is the last service started. The
        // second click stops it.
        assertEquals(ShakeItService.class.getName(), started.get(started.size() - 1).getComponent().getClassName());
        click(R.id.sos_on_shake);
        assertFalse(Config.getSosOnShake());
        assertEquals(ShakeItService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        click(R.id.edit_profile_name);
        assertEquals(EditProfileActivity.class.getName(), nextActivity());
        click(R.id.change_video_settings_text);
        assertEquals(AdvancedSettingsActivity.class.getName(), nextActivity());
        click(R.id.buttonGoToWebSite);
        // The website button opens an ACTION_VIEW intent rather than one of the app's activities.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutClearsTheDeviceAndOpensSignIn() throws Exception {
        // A local clip file in a session folder, created only so the test can check that logout
        // deletes it.
        File clip = new File(app.getExternalFilesDir("video"), "2020-01-02_10-00-00/1lt1ln2.mp4");
        clip.getParentFile().mkdirs();
        assertTrue(clip.createNewFile());
        openProfile();
        // MainActivity registers this device's push token with the backend
        waitFor(() -> !server.server.getDeviceTokens(EMAIL).isEmpty());
        // A stored Realm row makes the later isEmpty check prove that logout clears the database.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(new MassMedia().setId(1)));

        // outGoogleDriveButton is the logout control.
        click(R.id.outGoogleDriveButton);

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GoogleDriveActivity.class.getName(), nextActivity());
        // The push token registered with the backend is removed from the server at logout.
        assertTrue(server.server.getDeviceTokens(EMAIL).isEmpty());
        assertEquals(UploadVideoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(Realm.getDefaultInstance().isEmpty());
        // The user token goes back to Util.DEFAULT_TOKEN and the saved email becomes null.
        assertEquals(Util.DEFAULT_TOKEN, Util.getUserTokenFromPrefs());
        assertNull(Util.getUserEmailFromPrefs());
        assertFalse(clip.exists());

        // The next start asks for sign-in again: Google has forgotten the sign-in.
        TestHost.grantFirstStartAccess();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen's delays are run by advancing the main looper's clock, first 500 ms
        // and then 2000 ms.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GoogleDriveActivity.class.getName(), nextActivity());
        // The second start does not restore a user token either.
        assertEquals(Util.DEFAULT_TOKEN, Util.getUserTokenFromPrefs());
    }

    @Test
    public void logoutRefusedByTheServerKeepsTheAccount() throws Exception {
        openProfile();
        // A token the server rejects makes the logout request fail.
        Util.saveUserTokenToPrefs("stale");

        click(R.id.outGoogleDriveButton);

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.something_wrong_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(EMAIL, Util.getUserEmailFromPrefs());
        // On failure the account stays: the email is kept and no sign-in screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void logoutAnsweredAfterTheUserSwitchedTabsStillSignsOut() throws Exception {
        openProfile();
        click(R.id.outGoogleDriveButton);
        // Switching to tab 2 while the logout request is still running removes the profile
        // fragment before the answer arrives.
        activity.mTabHost.setCurrentTab(2);
        activity.getSupportFragmentManager().executePendingTransactions();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GoogleDriveActivity.class.getName(), nextActivity());
        // The sign-out still completes: the sign-in screen opens and the token is reset.
        assertEquals(Util.DEFAULT_TOKEN, Util.getUserTokenFromPrefs());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // MainActivity finishes after a further 500 ms of main-looper time.
        assertTrue(activity.isFinishing());
    }
}
