/*
 * Listens, through the filter from getIntentFilter, for screen-on, screen-off and unlock
 * broadcasts. On screen-on it may show the recorder's control panel as a lock-screen notification
 * and starts ShakeItService, and on unlock it removes that panel. The IS_LOCK_NOTIFICATION_SHOWN
 * flag on BackgroundVideoRecorderService is set and cleared here to track whether the panel is up.
 */
package com.valbelix.videoregistratornew.service;

import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.valbelix.videoregistratornew.Config;
import com.valbelix.videoregistratornew.utils.Util;

public class AEScreenOnOffReceiver extends BroadcastReceiver {

    private static final String TAG = AEScreenOnOffReceiver.class.getName();

    public static IntentFilter getIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        // Nothing happens while the saved user token is still the default and no Google OAuth
        // token is stored.
        if (Util.getUserTokenFromPrefs().equals(Util.DEFAULT_TOKEN) && Util.getGoogleOAuthTokenFromPrefs() == null) {
            return;
        }
        final String action = intent.getAction();
        // ShakeItService starts on every screen-on, even when no panel is shown; screen-off
        // matches neither branch.
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            showNotification(context);
            ShakeItService.start(context);
        } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
            hideNotification(context);
        }

        if (BackgroundVideoRecorderService.isRecordInBackground) {
            Log.d(TAG, "BackgroundVideoRecorderService record video now");
        }
    }

    private void hideNotification(Context context) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(BackgroundVideoRecorderService.CONTROL_PANEL_ID);
        BackgroundVideoRecorderService.IS_LOCK_NOTIFICATION_SHOWN = false;
        BackgroundVideoRecorderService.removeControlPanelFromNotifications(context);
    }

    private void showNotification(Context context) {
        if (!Config.getShowWidgetOnLockScreen()) return;
        final KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // The panel appears only while the keyguard is locked and the lock-screen widget setting
        // is on.
        if (keyguardManager.isKeyguardLocked()) {
            Log.d(TAG, "Notification is shown");
            BackgroundVideoRecorderService.IS_LOCK_NOTIFICATION_SHOWN = true;
            BackgroundVideoRecorderService.showControlPanelInNotifications(context);
        }
    }

}
