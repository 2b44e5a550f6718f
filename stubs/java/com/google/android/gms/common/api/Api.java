// Stand-in for Google Play services' Api, because the Play services base library cannot run here.
package com.google.android.gms.common.api;

/**
 * Names an API a GoogleApiClient is built with (GoogleApiClient.Builder.addApi); O is the type of
 * the options that API takes.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
