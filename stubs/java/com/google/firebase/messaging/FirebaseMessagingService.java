// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, because push messages come from
// Google's servers through Play services, neither of which is here. Nothing delivers messages on
// its own; code or tests call onMessageReceived / onNewToken on a subclass.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base class of the app's push service. Both callbacks do nothing unless overridden.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
