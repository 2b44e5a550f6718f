// Stand-in for Google Play services' ResultCallback, because the Play services base library cannot
// run here.
package com.google.android.gms.common.api;

/**
 * Receives a PendingResult's outcome on the main thread.
 */
public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
