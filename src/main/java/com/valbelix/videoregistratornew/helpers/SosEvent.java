package com.valbelix.videoregistratornew.helpers;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Posted when an SOS push arrives; sos is the push itself.
 */
public class SosEvent {
    public final RemoteMessage sos;

    public SosEvent(RemoteMessage sos) {
        this.sos = sos;
    }
}
