// Stand-in for Google Play services' OptionalPendingResult, because the Play services base library
// cannot run here.
package com.google.android.gms.common.api;

/**
 * A PendingResult whose outcome may already be there: then isDone() is true and get() returns it.
 */
public abstract class OptionalPendingResult<R extends Result> extends PendingResult<R> {

    public abstract boolean isDone();

    public abstract R get();
}
