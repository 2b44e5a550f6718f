/*
 * Broadcast receiver whose onReceive is empty, so each delivered broadcast returns at once without
 * effect.
 */
package com.valbelix.videoregistratornew.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootStarterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
