// Stand-in for Google Play services' Tasks, because the Play services tasks library comes with the
// Play services client libraries, which cannot run here.
package com.google.android.gms.tasks;

/**
 * Makes tasks.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<TResult>(result);
    }
}
