// Stand-in for Google Play services' GooglePlayServicesAvailabilityException, because the Play
// services auth library cannot run here; google-api-client-android references this class.
package com.google.android.gms.auth;

import android.content.Intent;

/**
 * Play services is missing or out of date. Never thrown by the stand-ins (Play services counts as
 * present here); it exists so google-api-client-android links.
 */
public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    private final int connectionStatusCode;

    public GooglePlayServicesAvailabilityException(int connectionStatusCode, String message, Intent intent) {
        super(message, intent);
        this.connectionStatusCode = connectionStatusCode;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }
}
