// Stand-in for Google Play services' Scopes, because the Play services base library cannot run
// here.
package com.google.android.gms.common;

/**
 * OAuth scope names.
 */
public final class Scopes {

    public static final String PROFILE = "profile";

    private Scopes() {
    }
}
