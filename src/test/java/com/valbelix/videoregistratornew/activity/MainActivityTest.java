/*
 * Tests the main screen's tab host against a TestServer with a signed-in user. open and
 * shownFragment idle the main looper so that fragment transactions and posted work have run before
 * anything is read. The tests cover the five tabs and the tab the intent picks, and tabs and back
 * locked while recording. They also cover a record request while signed out, registering the
 * push-messaging device token only once, and how EventBus events update the invite badges and
 * raise the SOS alert.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.RemoteMessage;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.fragments.MainVideoFragment;
import com.valbelix.videoregistratornew.fragments.MassMediaFragment;
import com.valbelix.videoregistratornew.fragments.SosFragmentTabs;
import com.valbelix.videoregistratornew.helpers.NewInviteAcceptOrDeclineEvent;
import com.valbelix.videoregistratornew.helpers.NewInviteEvent;
import com.valbelix.videoregistratornew.helpers.SosEvent;
import com.valbelix.videoregistratornew.service.UploadVideoService;
import com.valbelix.videoregistratornew.service.UserLocationService;
import com.valbelix.videoregistratornew.utils.Util;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String EMAIL = "cat@example.org";
    private TestServer server;
    private Application app;

    /**
     * Every test starts with a signed-in user on a fresh server.
     */
    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn(EMAIL, "Cat Green");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity open(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Setup alone leaves posted work pending; idling runs it before the test reads any views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Fragment shownFragment(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        // android.R.id.tabcontent holds the fragment of the current tab.
        return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    /**
     * Finds the badge view inside the tab header at the given index.
     */
    private static View badge(MainActivity main, int tab) {
        return main.mTabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.invite_indicator_layout);
    }

    private static String badgeCount(MainActivity main, int tab) {
        return ((TextView) main.mTabHost.getTabWidget().getChildTabViewAt(tab).findViewById(R.id.new_invites_count)).getText().toString();
    }

    @Test
    public void opensFiveTabsOnTheTabTheIntentNamesAndStartsServices() {
        // start_tab picks the outer tab, and ACTIVE_INNER_TAB picks the page inside the SOS tab's
        // pager.
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra("start_tab", 3).putExtra("ACTIVE_INNER_TAB", 1));

        // Labels in tab order: record, library, media, SOS, profile.
        int[] labels = {R.string.record, R.string.library, R.string.mass_media, R.string.sos, R.string.profile};
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        for (int i = 0; i < labels.length; i++) {
            View tab = main.mTabHost.getTabWidget().getChildTabViewAt(i);
            assertEquals(app.getString(labels[i]), ((TextView) tab.findViewById(R.id.tabsText)).getText().toString());
        }
        assertEquals(3, main.mTabHost.getCurrentTab());
        Fragment sos = shownFragment(main);
        assertTrue(sos instanceof SosFragmentTabs);
        assertEquals(1, ((ViewPager) sos.getView().findViewById(R.id.sos_view_pager)).getCurrentItem());

        List<String> services = new ArrayList<>();
        // Drains the started-service queue; the location and upload services must both be among
        // the services started.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) services.add(s.getComponent().getClassName());
        assertTrue(services.contains(UserLocationService.class.getName()));
        assertTrue(services.contains(UploadVideoService.class.getName()));
        // Start-up is also logged under the crash-reporting tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().anyMatch(l -> l.msg.equals("MainActivity created")));
    }

    @Test
    public void recordingLocksTabsAndBack() {
        MainActivity main = open(new Intent(app, MainActivity.class));
        assertTrue(shownFragment(main) instanceof MainVideoFragment);

        // With tabs disabled, a switch to tab 2 is undone back to tab 0, and a toast asks the user
        // to stop recording first.
        main.disableTabs();
        main.mTabHost.setCurrentTab(2);
        assertEquals(0, main.mTabHost.getCurrentTab());
        assertEquals(app.getString(R.string.need_to_stop_video_record), ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(main) instanceof MainVideoFragment);

        MainVideoFragment record = (MainVideoFragment) shownFragment(main);
        // Back is refused while the record fragment reports recording, and the activity stays
        // open.
        record.isRecording.set(true);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(app.getString(R.string.please_wait_until_record_stops), ShadowToast.getTextOfLatestToast());
        record.isRecording.set(false);

        // Once tabs are enabled, the same switch shows the media fragment.
        main.enableTabs();
        main.mTabHost.setCurrentTab(2);
        assertTrue(shownFragment(main) instanceof MassMediaFragment);
    }

    @Test
    public void recordStartWhileSignedOutOpensSignInAndRecordsNothing() throws Exception {
        // Access is granted and a back camera exists, and both auth tokens are removed, leaving
        // the user signed out.
        TestHost.grantFirstStartAccess();
        TestDevice.addBackCamera();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .remove("USER_AUTH_TOKEN").remove("GOOGLE_OAUTH_TOKEN").commit();
        // START_RECORD asks the activity to begin recording as it opens.
        MainActivity main = open(new Intent(app, MainActivity.class).putExtra(MainActivity.START_RECORD, true));
        // Lets 300 ms of main-looper time pass, so work posted with a delay also runs.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // Without tokens the request leads to the sign-in screen, main finishes, and the fragment
        // tagged RECORD never started recording.
        assertEquals(GoogleDriveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(((MainVideoFragment) main.getSupportFragmentManager().findFragmentByTag("RECORD")).isRecording.get());
    }

    @Test
    public void registersTheDeviceTokenOnce() throws Exception {
        open(new Intent(app, MainActivity.class));
        // The device token the messaging library stored for this app, which the activity sends to
        // the backend.
        String token = app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).getString("token", null);
        Set<String> tokens = server.server.getBackend().getDeviceTokens(EMAIL);
        // Registration runs off the main thread, so the test waits up to 200 rounds of 50 ms for
        // the backend to hold the token and for the refresh flag to be set.
        for (int i = 0; i < 200 && !(tokens.contains(token) && Util.isFirebaseDeviceTokenRefresh()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            tokens = server.server.getBackend().getDeviceTokens(EMAIL);
        }
        // Exactly one token is registered, and the flag marks the registration done.
        assertEquals(Collections.singleton(token), tokens);
        assertTrue(Util.isFirebaseDeviceTokenRefresh());

        // Registered already: a later start sends nothing, even with another token.
        app.getSharedPreferences("firebase_instance_id", Context.MODE_PRIVATE).edit().putString("token", "other").commit();
        // The stored token was changed before reopening, so a second registration would show up as
        // a new token; the one-second wait gives any send time to reach the backend.
        open(new Intent(app, MainActivity.class));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singleton(token), server.server.getBackend().getDeviceTokens(EMAIL));
    }

    @Test
    public void eventsUpdateInviteBadgeAndSosAlert() {
        MainActivity main = open(new Intent(app, MainActivity.class));

        // The badge shows the two saved counts added, 2 + 1 = 3, not the event's own 2.
        Util.saveNewInvitesCount(2);
        Util.saveAcceptOrDeclineInvitesCount(1);
        EventBus.getDefault().post(new NewInviteEvent(2));
        // Invites live in the SOS tab (3).
        assertEquals(View.VISIBLE, badge(main, 3).getVisibility());
        assertEquals("3", badgeCount(main, 3));
        Util.saveNewInvitesCount(0);
        Util.saveAcceptOrDeclineInvitesCount(0);
        // With both saved counts at zero the badge is hidden as invisible, which keeps its space
        // in the tab header.
        EventBus.getDefault().post(new NewInviteAcceptOrDeclineEvent(0));
        assertEquals(View.INVISIBLE, badge(main, 3).getVisibility());

        // An SOS push: user_name goes into the dialog message after the you-got-SOS text, and the
        // notification body becomes the dialog title.
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("user_name", "Dan Brown");
        EventBus.getDefault().post(new SosEvent(new RemoteMessage("server", data, new RemoteMessage.Notification("SOS", "Dan needs help"))));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Dan needs help", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(app.getString(R.string.you_got_sos) + " Dan Brown", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The SOS also counts one new SOS video and shows that count on the library tab (1).
        assertEquals(1, Util.getNewSosVideosCount());
        assertEquals(View.VISIBLE, badge(main, 1).getVisibility());
        assertEquals("1", badgeCount(main, 1));
    }
}
