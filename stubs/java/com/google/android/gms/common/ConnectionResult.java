// Stand-in for Google Play services' ConnectionResult, because the Play services base library
// cannot run here.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Why a GoogleApiClient connection failed. The stand-in client never fails, so nothing here makes
 * one; the class is the type the app's OnConnectionFailedListener takes. No result here has a
 * resolution.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public boolean hasResolution() {
        return false;
    }

    /**
     * Does nothing, since there is no resolution to start.
     */
    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
