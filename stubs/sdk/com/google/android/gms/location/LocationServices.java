// Stand-in for Google Play services location's LocationServices (play-services-location, not rebuilt here).
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashSet;
import java.util.Set;

/**
 * The device's fused location: it stands at one fix, DEVICE_LATITUDE / DEVICE_LONGITUDE. The last
 * location is that fix; a location request gets it delivered once on the main looper, unless the
 * listener is removed first. All three calls need a connected client built with API.
 */
public final class LocationServices {

    /** Where the device is. */
    public static final double DEVICE_LATITUDE = 48.8566;
    public static final double DEVICE_LONGITUDE = 2.3522;

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        private final Set<LocationListener> listeners = new HashSet<>();

        private void checkClient(GoogleApiClient client) {
            if (!client.hasApi(API)) {
                throw new IllegalArgumentException("GoogleApiClient is not configured to use the LocationServices.API");
            }
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
        }

        private Location deviceLocation() {
            Location location = new Location("fused");
            location.setLatitude(DEVICE_LATITUDE);
            location.setLongitude(DEVICE_LONGITUDE);
            location.setAccuracy(10f);
            location.setTime(System.currentTimeMillis());
            return location;
        }

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            checkClient(client);
            return deviceLocation();
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            checkClient(client);
            listeners.add(listener);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onLocationChanged(deviceLocation());
                    }
                }
            });
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            checkClient(client);
            listeners.remove(listener);
        }
    };

    private LocationServices() {
    }
}
