// Stand-in for Google Play services' GoogleAuthException, because the Play services auth library
// needs the Play services app on a device and cannot run here.
package com.google.android.gms.auth;

/**
 * A token request failed: no account on this machine, an unknown account, a bad scope or a client
 * ID that is not the app's registered web client ID.
 */
public class GoogleAuthException extends Exception {

    public GoogleAuthException() {
        super();
    }

    public GoogleAuthException(String message) {
        super(message);
    }
}
