// Stand-in for Google Maps' CameraPosition, because the Maps SDK draws with Google's map renderer and
// tiles from Google's servers, neither of which is here.
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: target and zoom level.
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
