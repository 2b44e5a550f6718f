package com.valbelix.videoregistratornew.fragments;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.AdvancedSettingsActivity;
import com.valbelix.videoregistratornew.activity.EditProfileActivity;
import com.valbelix.videoregistratornew.activity.GoogleDriveActivity;
import com.valbelix.videoregistratornew.activity.MainActivity;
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
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile tab of MainActivity against the stand-in server, for a signed-in account.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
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

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 100 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            met = condition.getAsBoolean();
        }
        assertTrue(met);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent nextStarted(Class<?> type) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void showsAccountAndDriveFreeSpace() throws Exception {
        Util.saveDriveFreeSpace(3.2f);
        openProfile();

        assertEquals("Ann Smith", text(R.id.googleDriveUserName));
        assertEquals(EMAIL, text(R.id.googleDriveUserMail));
        // The cached value first, then the Drive quota (15 GiB, nothing used).
        waitFor(() -> text(R.id.googleDriveSize).equals("15.0 GB free"));
        assertEquals(15f, Util.getDriveFreeSpace(), 0.01f);
    }

    @Test
    public void togglesSaveSettingsAndLinksOpenScreens() throws Exception {
        Config.setRecordInBackground(false);
        openProfile();
        CheckBox background = activity.findViewById(R.id.record_in_background);
        CheckBox widget = activity.findViewById(R.id.widget_on_lock_screen);
        CompoundButton shake = activity.findViewById(R.id.sos_on_shake);
        assertFalse(background.isChecked());

        widget.performClick();
        assertTrue(Config.getShowWidgetOnLockScreen());
        assertTrue(background.isChecked());
        assertTrue(Config.getRecordInBackground());

        shake.performClick();
        assertTrue(Config.getSosOnShake());
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null
                && !started.getComponent().getClassName().equals(ShakeItService.class.getName())) {
        }
        assertNotNull(started);
        shake.performClick();
        assertFalse(Config.getSosOnShake());
        assertEquals(ShakeItService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());

        activity.findViewById(R.id.edit_profile_name).performClick();
        assertNotNull(nextStarted(EditProfileActivity.class));
        activity.findViewById(R.id.change_video_settings_text).performClick();
        assertNotNull(nextStarted(AdvancedSettingsActivity.class));
        activity.findViewById(R.id.buttonGoToWebSite).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutClearsTheDeviceAndOpensSignIn() throws Exception {
        File clip = new File(app.getExternalFilesDir("video"), "2020-01-02_10-00-00/1lt1ln2.mp4");
        clip.getParentFile().mkdirs();
        assertTrue(clip.createNewFile());
        openProfile();
        // MainActivity registers this device's push token with the backend.
        waitFor(() -> !server.server.getDeviceTokens(EMAIL).isEmpty());
        MassMedia outlet = new MassMedia();
        outlet.setId(1);
        Realm.getDefaultInstance().executeTransaction(realm -> realm.copyToRealmOrUpdate(outlet));

        activity.findViewById(R.id.outGoogleDriveButton).performClick();

        waitFor(() -> server.server.getDeviceTokens(EMAIL).isEmpty());
        waitFor(() -> nextStarted(GoogleDriveActivity.class) != null);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("USER_AUTH_TOKEN"));
        assertEquals(null, Util.getUserEmailFromPrefs());
        assertTrue(Realm.getDefaultInstance().isEmpty());
        assertFalse(clip.exists());
        assertEquals(UploadVideoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void logoutRefusedByTheServerKeepsTheAccount() throws Exception {
        openProfile();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("USER_AUTH_TOKEN", "stale").commit();

        activity.findViewById(R.id.outGoogleDriveButton).performClick();

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.something_wrong_try_again), ShadowToast.getTextOfLatestToast());
        assertEquals(EMAIL, Util.getUserEmailFromPrefs());
        assertTrue(nextStarted(GoogleDriveActivity.class) == null);
    }
}
