/*
 * Receives a broadcast and only writes a debug log entry; it reads nothing from the intent and
 * starts no work.
 */
package com.valbelix.videoregistratornew.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class VolumeDownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("VOLUME", "XX REC");
    }
}
