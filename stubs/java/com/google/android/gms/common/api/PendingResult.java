// Stand-in for Google Play services' PendingResult, because the Play services base library cannot
// run here.
package com.google.android.gms.common.api;

/**
 * An outcome that is handed to a callback on the main thread.
 */
public abstract class PendingResult<R extends Result> {

    public abstract void setResultCallback(ResultCallback<? super R> callback);
}
