// Part of the stand-in for Google Play services' sign-in, because the Play services auth library
// needs the Play services app on a device and cannot run here.
package com.google.android.gms.auth.api.signin.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

/**
 * A pending result that is already there: isDone() is true, get() returns it, and a callback gets
 * it posted on the main looper.
 */
public final class ReadyResult<R extends Result> extends OptionalPendingResult<R> {

    private final R result;

    public ReadyResult(R result) {
        this.result = result;
    }

    @Override
    public boolean isDone() {
        return true;
    }

    @Override
    public R get() {
        return result;
    }

    @Override
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
