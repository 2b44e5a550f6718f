/*
 * Registers a silent, high-importance notification channel on Android 8.0 and above, first
 * removing a channel with a fixed id, and returns the channel id so callers can use it on any API
 * level.
 */
package com.valbelix.videoregistratornew.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationHelper {

    @TargetApi(Build.VERSION_CODES.O)
    public static String createNotificationChannel(Context context, String channelId,
                                                   String channelName, Boolean enableVibration) {
        // create notification channel only on API26 and above

        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O){
            // Channels do not exist before API 26, so the id is returned unchanged with no system
            // call.
            return channelId;
        } else {


            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);
            // A null sound keeps this channel silent even though its importance is high.
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(enableVibration);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.deleteNotificationChannel("com.valbelix.videoregistratornew");
            // Android applies sound and vibration settings only when a channel is first created,
            // so later calls with the same id do not change them.
            notificationManager.createNotificationChannel(notificationChannel);

        return channelId;
        }
    }

}
