package com.valbelix.videoregistratornew.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valbelix.videoregistratornew.R;
import com.valbelix.videoregistratornew.activity.SplashActivity;
import com.valbelix.videoregistratornew.helpers.NewInviteAcceptOrDeclineEvent;
import com.valbelix.videoregistratornew.helpers.NewInviteEvent;
import com.valbelix.videoregistratornew.helpers.SosEvent;
import com.valbelix.videoregistratornew.utils.NotificationHelper;
import com.valbelix.videoregistratornew.utils.Util;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns the backend's pushes into badge counts, EventBus events and a notification. The push data
 * carries "action" ("new_invite", "invite_accepted", "invite_rejected", "access_removed_by_owner",
 * "watcher_disconnected" or "sos") and, for "sos", "folder_id". Tapping the notification opens
 * SplashActivity with the action as the intent action and the "folder_id" extra, and Splash (or
 * GoogleDriveActivity) routes it to the right screen.
 */
public class PushMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "oko_push";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String action = remoteMessage.getData().get("action");
        String folderId = remoteMessage.getData().get("folder_id");

        if ("new_invite".equals(action)) {
            int count = Util.getNewInvitesCount() + 1;
            Util.saveNewInvitesCount(count);
            EventBus.getDefault().post(new NewInviteEvent(count));
        } else if ("invite_accepted".equals(action) || "invite_rejected".equals(action)) {
            int count = Util.getAcceptOrDeclineInvitesCount() + 1;
            Util.saveAcceptOrDeclineInvitesCount(count);
            EventBus.getDefault().post(new NewInviteAcceptOrDeclineEvent(count));
        } else if ("sos".equals(action)) {
            // MainActivity shows the dialog and raises the new-SOS count itself.
            EventBus.getDefault().post(new SosEvent(remoteMessage));
        }

        showNotification(remoteMessage.getNotification(), action, folderId);
    }

    @Override
    public void onNewToken(String token) {
        // MainActivity sends the token to the backend again on its next start.
        Util.firebaseDeviceTokenChanged(false);
    }

    private void showNotification(RemoteMessage.Notification pushNotification, String action, String folderId) {
        String title = pushNotification != null && pushNotification.getTitle() != null
                ? pushNotification.getTitle() : getString(R.string.oko);
        String body = pushNotification != null ? pushNotification.getBody() : null;

        Intent intent = new Intent(this, SplashActivity.class);
        if (action != null) intent.setAction(action);
        intent.putExtra("folder_id", folderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // One notification per push; the id is also the request code, so each notification keeps
        // its own folder_id.
        int id = (int) System.currentTimeMillis();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags |= PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, flags);

        String channelId = NotificationHelper.createNotificationChannel(this, CHANNEL_ID,
                getString(R.string.push_channel_name), true);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.logo_preview)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(id, builder.build());
    }
}
