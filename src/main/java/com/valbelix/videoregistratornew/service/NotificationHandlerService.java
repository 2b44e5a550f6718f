/*
 * IntentService that switches on the action of each delivered intent. It also holds helpers that
 * build an ongoing lock-screen control notification from a custom layout and post it under
 * BackgroundVideoRecorderService.CONTROL_PANEL_ID, the same id that AEScreenOnOffReceiver cancels.
 */
package com.valbelix.videoregistratornew.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.valbelix.videoregistratornew.R;

public class NotificationHandlerService extends IntentService {
    public NotificationHandlerService() {
        super("NotificationHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService may deliver a null intent when the service is restarted after its process
        // has died.
        if (intent != null) {
            final String action = intent.getAction();
            switch (action) {
                case "RECORD_STARTED":
                    break;
                case "SOS":
                    break;
                case "LIGHT":
                    break;
                case "MEDIA":
                    break;
                default:
                    break;
            }
        }
    }

    private void updateNotification() {
        final RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.okoflash_notification_old);
        // setInt calls setBackgroundColor on the container view, overriding the layout's
        // background with #313239.
        remoteViews.setInt(R.id.container, "setBackgroundColor", Color.parseColor("#313239"));
        // Because it is ongoing with auto-cancel off, the notification stays until cancelled in
        // code. PRIORITY_MAX governs before Android 8, and the channel's importance governs after.
        final Notification notification = new NotificationCompat.Builder(this, createNotificationChannel())
                .setAutoCancel(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setSmallIcon(R.drawable.logo_preview)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setCustomContentView(remoteViews)
                .build();
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(BackgroundVideoRecorderService.CONTROL_PANEL_ID, notification);
    }

    private String createNotificationChannel() {
        // Channels do not exist before Android 8, so the id is returned only for the builder.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return "oko";
        final String channelId = "oko";
        final int importance = NotificationManager.IMPORTANCE_HIGH;
        final NotificationChannel channel = new NotificationChannel(channelId, "oko dvr", importance);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        final NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists leaves its importance as first set.
        notificationManager.createNotificationChannel(channel);
        return channelId;
    }
}
