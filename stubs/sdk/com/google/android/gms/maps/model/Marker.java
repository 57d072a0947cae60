// Stand-in for Google Maps' Marker (play-services-maps 17+ is AndroidX only).
package com.google.android.gms.maps.model;

/**
 * A marker on the map, as added from its options.
 */
public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }
}
