// Stand-in for Google Play services' UserRecoverableAuthException, because the Play services auth
// library needs the Play services app on a device and cannot run here.
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * A token request the user could fix by going through the screen of getIntent(). The stand-in
 * token source never throws it itself; it exists for the app's catch blocks and for
 * google-api-client-android, which wraps it.
 */
public class UserRecoverableAuthException extends GoogleAuthException {

    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    /**
     * A copy of the intent to start for the user's action, or null when there is none.
     */
    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
