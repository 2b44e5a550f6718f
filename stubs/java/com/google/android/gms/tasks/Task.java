// Stand-in for Google Play services' Task, because the Play services tasks library comes with the
// Play services client libraries, which cannot run here.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A task that has already succeeded with its result (made by Tasks.forResult). Success listeners
 * are called later on the main looper.
 */
public class Task<TResult> {

    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(result);
            }
        });
        return this;
    }

    /**
     * Like addOnSuccessListener(listener), but the listener is dropped when the activity is
     * finishing or destroyed by the time the result is delivered.
     */
    public Task<TResult> addOnSuccessListener(final Activity activity,
                                              final OnSuccessListener<? super TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                listener.onSuccess(result);
            }
        });
        return this;
    }
}
