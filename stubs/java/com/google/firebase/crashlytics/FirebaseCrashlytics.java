// Stand-in for Firebase Crashlytics, because its reports go to Google's servers, which are not
// here. Everything is written to the Android log (tag "FirebaseCrashlytics") instead.
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Log lines, non-fatal exceptions and custom keys, all written to android.util.Log.
 */
public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * The message may be null (the app passes getLocalizedMessage()).
     */
    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, "non-fatal exception", throwable);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + " = " + value);
    }
}
