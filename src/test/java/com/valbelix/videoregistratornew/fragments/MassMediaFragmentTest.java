/*
 * Tests the mass media tab of MainActivity, opened through the "start_tab" extra with value 2,
 * against a signed-in TestServer. openTab() waits for a list of two outlets whose second row has
 * its checkbox, with the mandatory outlet first. Ticking an outlet is expected to store both
 * addresses in the default preferences and switch on sending to mass media in Config. Tapping an
 * address opens the outlet's site. The location notice requests permission first and opens
 * location settings once permission is held. Stored choices must still show after the tab is
 * reopened.
 */
package com.valbelix.videoregistratornew.fragments;

import android.Manifest;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.HashSet;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MassMediaFragmentTest {
    /**
     * The outlets expected in row 0 and row 1 of the list.
     */
    private static final String MANDATORY = "newsdesk@open-witness.example.org";
    private static final String OTHER = "tips@citizen-report.example.org";
    private TestServer server;
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("ann@example.org", "Ann Smith");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openTab() throws Exception {
        Intent intent = new Intent(TestServer.context(), MainActivity.class).putExtra("start_tab", 2);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The lambda assigns the list field while it polls, so the field is set once the wait ends
        // with two bound rows.
        waitFor(() -> (list = activity.findViewById(R.id.list)) != null && list.getChildCount() == 2
                && list.getChildAt(1).findViewById(R.id.checkbox) != null);
    }

    private String email(int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.mass_media_email)).getText().toString();
    }

    @Test
    public void tickingAnOutletStoresItWithTheMandatoryOne() throws Exception {
        openTab();
        assertEquals(MANDATORY, email(0));
        assertEquals(OTHER, email(1));

        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).performClick();
        // Only row 1 was tapped; the mandatory row 0 is expected to end up checked as well, and
        // both addresses get stored.
        waitFor(() -> ((CheckBox) list.getChildAt(0).findViewById(R.id.checkbox)).isChecked());
        assertEquals(new HashSet<>(Arrays.asList(MANDATORY, OTHER)), PreferenceManager
                .getDefaultSharedPreferences(TestServer.context()).getStringSet("MASS_MEDIA_EMAILS", null));
        assertTrue(Config.getSendToMassMedia());

        // Tapping an address is expected to open a view intent for the site of the domain after
        // the @ sign, over https.
        list.getChildAt(1).findViewById(R.id.mass_media_email).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://citizen-report.example.org/", link.getDataString());
    }

    @Test
    public void locationPromptAsksPermissionThenOpensSettings() throws Exception {
        openTab();
        View notice = activity.findViewById(R.id.location_notice);
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        // Without location permission the first tap asks for it.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // With both location permissions granted, the same tap opens the system location settings.
        notice.performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void storedOutletsShowWhenTheTabOpensAgain() throws Exception {
        openTab();
        // The first activity is finished and a new one built, so row 0 comes from what was stored,
        // not from the earlier screen.
        activity.finish();
        openTab();
        assertEquals(MANDATORY, email(0));
    }
}
