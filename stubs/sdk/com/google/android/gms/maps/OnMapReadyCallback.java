// Stand-in for Google Maps' OnMapReadyCallback (play-services-maps 17+ is AndroidX only).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
