// Stand-in for Google Maps' OnMapReadyCallback, because the Maps SDK draws with Google's map
// renderer and tiles from Google's servers, neither of which is here.
package com.google.android.gms.maps;

/**
 * Gets the map once SupportMapFragment has it ready.
 */
public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
