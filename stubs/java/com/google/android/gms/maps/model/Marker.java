// Stand-in for Google Maps' Marker, because the Maps SDK draws with Google's map renderer and
// tiles from Google's servers, neither of which is here.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a GoogleMap. showInfoWindow asks the map's InfoWindowAdapter for the window's view
 * and keeps it (getInfoWindowView), since nothing is drawn.
 */
public final class Marker {

    private final GoogleMap map;
    private LatLng position;
    private String title;
    private final BitmapDescriptor icon;
    private boolean removed;
    private boolean infoWindowShown;
    private View infoWindowView;

    /**
     * Made by GoogleMap.addMarker.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void showInfoWindow() {
        if (removed) {
            return;
        }
        View view = null;
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            view = adapter.getInfoWindow(this);
            if (view == null) {
                view = adapter.getInfoContents(this);
            }
        }
        infoWindowView = view;
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindowView = null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * Stand-in getter: the view the adapter made for the shown info window, or null (no window, or
     * no adapter, in which case the real map would draw its default window with the title).
     */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    public void remove() {
        removed = true;
        hideInfoWindow();
    }

    /**
     * Stand-in getter: true after remove() or GoogleMap.clear().
     */
    public boolean isRemoved() {
        return removed;
    }
}
