/*
 * Robolectric tests for the screen that sends a Drive session folder to chosen mass-media outlets
 * with a comment. Before each test, setUp starts the test server and signs a user in. It creates a
 * folder on that user's Drive and stores two outlet emails as the saved choice. It then launches
 * the screen with the folder id and waits until both outlet rows are bound. The tests type into
 * the comment field and press send through the helpers. They then check the dialogs, the sends the
 * backend recorded, the saved preference and what happens after the screen closes.
 */
package com.valbelix.videoregistratornew.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.model.File;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.helpers.GoogleServiceHelper;
import com.valbelix.videoregistratornew.models.MassMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import io.realm.Realm;
import stubs.server.Backend;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendToMassmediaActivityTest {
    private static final String MANDATORY = "newsdesk@open-witness.example.org";
    private static final String OTHER = "tips@citizen-report.example.org";
    /**
     * The saved choice written before launch. Sends and preferences are compared against this set,
     * so the order of the emails does not matter.
     */
    private static final Set<String> CHOSEN = new HashSet<>(Arrays.asList(MANDATORY, OTHER));
    private TestServer server;
    private ActivityController<SendToMassmediaActivity> controller;
    private SendToMassmediaActivity activity;
    private RecyclerView list;
    private String folderId;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        server.signIn("ann@example.org", "Ann Smith");
        // The screen receives this folder's id as its "folder_id" extra, and the backend's
        // recorded send must carry the same id. The refusal test instead uses an id that was never
        // created.
        folderId = GoogleServiceHelper.getDriveService().files().create(new File()
                .setName("2024-05-01_10-20-30").setMimeType("application/vnd.google-apps.folder")).execute().getId();
        PreferenceManager.getDefaultSharedPreferences(TestServer.context()).edit()
                .putStringSet("MASS_MEDIA_EMAILS", CHOSEN).commit();
        // as My sessions' row action starts it
        Intent intent = new Intent(TestServer.context(), SendToMassmediaActivity.class).putExtra("folder_id", folderId);
        // setup() runs create, start and resume. The controller is kept so the lifecycle test can
        // later pause, stop and destroy this same instance.
        controller = Robolectric.buildActivity(SendToMassmediaActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.list);
        // Rows are bound after launch, so the helpers wait for both rows and the second row's
        // checkbox. Calling checkbox() earlier could miss a row and return null.
        waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.checkbox) != null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks only at the row views currently attached to the list and matches the email text
     * exactly. It returns null when no row shows that email, and the callers then fail on the
     * null.
     */
    private CheckBox checkbox(String email) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (email.equals(((TextView) row.findViewById(R.id.mass_media_email)).getText().toString())) {
                return row.findViewById(R.id.checkbox);
            }
        }
        return null;
    }

    private void send(String comment) {
        ((EditText) activity.findViewById(R.id.comment)).setText(comment);
        activity.findViewById(R.id.send).performClick();
    }

    @Test
    public void sendsSessionWithCommentToChosenOutlets() throws Exception {
        // Both emails from the saved choice start ticked on the screen.
        assertTrue(checkbox(MANDATORY).isChecked() && checkbox(OTHER).isChecked());

        // A short comment is refused with the please_add_your_comment dialog, and the backend
        // records no send.
        send("abcd");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.please_add_your_comment), shadowOf(refused).getMessage().toString());
        assertTrue(server.server.getMassMediaSends().isEmpty());

        send("Police at the square");
        // The screen finishes after a successful send. Waiting for that comes before reading the
        // recorded send, so the request has reached the backend.
        waitFor(activity::isFinishing);
        Backend.MassMediaSend sent = server.server.getMassMediaSends().get(0);
        assertEquals(folderId, sent.getFolderId());
        assertEquals(CHOSEN, new HashSet<>(sent.getEmails()));
        assertEquals("Police at the square", sent.getComment());
        // The recorded send carries the force flag set.
        assertTrue(sent.isForce());
    }

    @Test
    public void refusedSendKeepsTheScreenAndSaysSo() throws Exception {
        // A separate screen for a folder id that does not exist on the signed-in user's Drive, so
        // the backend refuses the send.
        activity = Robolectric.buildActivity(SendToMassmediaActivity.class, new Intent(TestServer.context(),
                SendToMassmediaActivity.class).putExtra("folder_id", "not-in-my-drive")).setup().get();
        send("Police at the square");
        // Right after send, the latest dialog is the one shown while sending. Once it closes, the
        // request has finished, and the next latest dialog holds the result.
        AlertDialog sending = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !sending.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.wrong_server_response),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void closedScreenStopsFollowingTheOutlets() {
        // The screen is destroyed before a stored outlet is deleted from Realm. The row count
        // staying the same after the main looper runs shows the list no longer updates from that
        // data.
        controller.pause().stop().destroy();
        int rows = list.getAdapter().getItemCount();
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(r -> r.where(MassMedia.class).findAll().get(0).deleteFromRealm());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void untickingHereLeavesTheStoredChoice() throws Exception {
        // Unticking both outlets on this screen leaves the saved MASS_MEDIA_EMAILS set equal to
        // the original choice.
        checkbox(OTHER).performClick();
        checkbox(MANDATORY).performClick();
        assertEquals(CHOSEN, PreferenceManager.getDefaultSharedPreferences(TestServer.context())
                .getStringSet("MASS_MEDIA_EMAILS", null));
    }
}
