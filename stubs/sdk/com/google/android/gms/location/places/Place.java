// Stand-in for Google Places' Place (play-services-places is not served).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    String getId();

    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();

    CharSequence getPhoneNumber();
}
