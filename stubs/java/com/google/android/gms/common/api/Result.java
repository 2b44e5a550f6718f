// Stand-in for Google Play services' Result, because the Play services base library cannot run
// here.
package com.google.android.gms.common.api;

/**
 * The outcome of a PendingResult.
 */
public interface Result {

    Status getStatus();
}
