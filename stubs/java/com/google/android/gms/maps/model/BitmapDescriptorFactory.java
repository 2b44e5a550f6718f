// Stand-in for Google Maps' BitmapDescriptorFactory, because the Maps SDK draws with Google's map renderer and
// tiles from Google's servers, neither of which is here.
package com.google.android.gms.maps.model;

/**
 * Makes marker icons.
 */
public final class BitmapDescriptorFactory {

    public static final float HUE_AZURE = 210.0f;

    private BitmapDescriptorFactory() {
    }

    /**
     * The default marker tinted with the hue (0 to 360 degrees).
     */
    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(hue);
    }
}
