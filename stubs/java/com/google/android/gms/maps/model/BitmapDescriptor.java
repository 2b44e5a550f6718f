// Stand-in for Google Maps' BitmapDescriptor, because the Maps SDK draws with Google's map renderer and
// tiles from Google's servers, neither of which is here.
package com.google.android.gms.maps.model;

/**
 * A marker icon. Only the default marker in a given hue exists here.
 */
public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
