// Stand-in for Google Play services' OnSuccessListener, because the Play services tasks library
// comes with the Play services client libraries, which cannot run here.
package com.google.android.gms.tasks;

/**
 * Gets a Task's result on the main thread.
 */
public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
