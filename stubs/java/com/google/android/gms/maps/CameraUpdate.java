// Stand-in for Google Maps' CameraUpdate, because the Maps SDK draws with Google's map renderer
// and tiles from Google's servers, neither of which is here.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * A camera move made by CameraUpdateFactory: a new target and, optionally, a new zoom.
 */
public final class CameraUpdate {

    final LatLng target;
    /** null keeps the current zoom. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
