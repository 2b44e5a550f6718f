/*
 * Feeds push messages to the app's messaging service while MainActivity is open and checks the
 * effects. The effects checked are invite badge counts, the SOS alert dialog, the SOS video
 * counter and the posted notifications. The service class is the first one the package registers
 * for the messaging event action, built as a PushMessagingService subclass. The push helper builds
 * each message from an action, a body and key/value pairs.
 */
package com.valbelix.videoregistratornew.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.TestHost;
import com.valbelix.videoregistratornew.TestServer;
import com.valbelix.videoregistratornew.activity.MainActivity;
import com.valbelix.videoregistratornew.activity.SplashActivity;
import com.valbelix.videoregistratornew.utils.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valbelix.videoregistratornew.TestHost.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {
    /**
     * Started in a field initializer, so JUnit's new instance for each test gets its own server,
     * which tearDown stops.
     */
    private final TestServer server = TestServer.start();
    private PushMessagingService service;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * extra holds alternating keys and values. An odd count reads past the end of the array and
     * throws ArrayIndexOutOfBoundsException.
     */
    private void push(String action, String body, String... extra) {
        Map<String, String> data = new HashMap<>();
        data.put("action", action);
        for (int i = 0; i < extra.length; i += 2) {
            data.put(extra[i], extra[i + 1]);
        }
        // The notification title is always "OKO", and body becomes the notification text.
        service.onMessageReceived(new RemoteMessage("backend", data, new RemoteMessage.Notification("OKO", body)));
    }

    @Test
    public void pushesRaiseCountsBadgesSosAlertAndNotifications() throws Exception {
        server.signIn("ann@example.org", "Ann Smith");
        Context context = TestServer.context();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context.getPackageName());
        // Resolves the service declared for com.google.firebase.MESSAGING_EVENT in this package
        // and takes the first match. That class is then created as a PushMessagingService.
        String name = context.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        service = (PushMessagingService) Robolectric.buildService(Class.forName(name).asSubclass(PushMessagingService.class)).create().get();
        Intent intent = new Intent(context, MainActivity.class).putExtra("start_tab", 2);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The badge on tabhost tab 3 shows invite-related counts.
        TextView badge = activity.tabWidget.getChildTabViewAt(3).findViewById(R.id.new_invites_count);

        push("new_invite", "Bob invited you");
        // The badge shows the sum: 1 after the new invite, then 2 after the accepted-invite push.
        // The stored counts each stay 1.
        waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals(1, Util.getNewInvitesCount());
        push("invite_accepted", "Bob accepted");
        waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals(1, Util.getAcceptOrDeclineInvitesCount());

        // For the sos action, the dialog title is the message body. The dialog message is the
        // you_got_sos string, a space and user_name. The SOS video count also rises to 1.
        push("sos", "SOS near you", "folder_id", "F1", "user_name", "Bob Brown");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("SOS near you", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(activity.getString(R.string.you_got_sos) + " Bob Brown",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(1, Util.getNewSosVideosCount());

        List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // One notification is shown for each of the three pushes.
        assertEquals(3, shown.size());
        // Finds the notification whose content intent has action "sos". It opens SplashActivity
        // carrying the pushed folder_id.
        Intent open = shown.stream().map(n -> shadowOf(n.contentIntent).getSavedIntent())
                .filter(i -> "sos".equals(i.getAction())).findFirst().get();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("F1", open.getStringExtra("folder_id"));
    }
}
