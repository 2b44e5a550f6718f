package com.valbelix.videoregistratornew.helpers;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

/**
 * Mutes the system stream, which plays the camera's start/stop recording sound, while a
 * recording runs, and unmutes it afterwards.
 */
public class AudioHelper {

    public static void disableCameraSound(Context context) {
        setSystemStreamMute(context, true);
    }

    public static void enableCameraSound(Context context) {
        setSystemStreamMute(context, false);
    }

    private static void setSystemStreamMute(Context context, boolean mute) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM,
                        mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
            } else {
                audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, mute);
            }
        } catch (SecurityException e) {
            // In Do Not Disturb, volume changes need notification policy access (asked for at start).
            e.printStackTrace();
        }
    }
}
