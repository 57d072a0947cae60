// Stand-in for Google Places' PlaceAutocomplete (play-services-places is not served).
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * The place picker. IntentBuilder builds the picker's intent; its answer is a result intent, and
 * getPlace builds the Place from that intent's EXTRA_PLACE_* extras (under Robolectric a test puts
 * them there). An answer without a name is the picker's default place, DEFAULT_*; one without a
 * phone is a place with no known phone number, whose getPhoneNumber is null.
 */
public class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;

    /** Extras of the picker's answer. */
    public static final String EXTRA_PLACE_ID = "place_id";
    public static final String EXTRA_PLACE_NAME = "place_name";
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    public static final String EXTRA_PLACE_PHONE = "place_phone";
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";

    /** The place picked when the answer names none. */
    public static final String DEFAULT_ID = "local-place-1";
    public static final String DEFAULT_NAME = "Central Library";
    public static final String DEFAULT_ADDRESS = "Central Library, 1 Library Square, Springfield";
    public static final String DEFAULT_PHONE = "+1 555 0100";
    public static final double DEFAULT_LATITUDE = 40.0;
    public static final double DEFAULT_LONGITUDE = -75.0;

    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_PLACE_NAME) == null) {
            return new PickedPlace(DEFAULT_ID, DEFAULT_NAME, DEFAULT_ADDRESS, DEFAULT_PHONE,
                    new LatLng(DEFAULT_LATITUDE, DEFAULT_LONGITUDE));
        }
        String name = intent.getStringExtra(EXTRA_PLACE_NAME);
        String id = intent.getStringExtra(EXTRA_PLACE_ID);
        String address = intent.getStringExtra(EXTRA_PLACE_ADDRESS);
        String phone = intent.getStringExtra(EXTRA_PLACE_PHONE);
        return new PickedPlace(id == null ? "local-" + name.hashCode() : id, name,
                address == null ? name : address, phone,
                new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0.0), intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0.0)));
    }

    public static class IntentBuilder {

        private final Intent intent = new Intent("com.google.android.gms.location.places.ui.AUTOCOMPLETE");

        public IntentBuilder(int mode) {
            intent.setPackage("com.google.android.gms");
            intent.putExtra("mode", mode);
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(intent);
        }
    }

    private static final class PickedPlace implements Place {

        private final String id;
        private final String name;
        private final String address;
        private final String phoneNumber;
        private final LatLng latLng;

        PickedPlace(String id, String name, String address, String phoneNumber, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.phoneNumber = phoneNumber;
            this.latLng = latLng;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public CharSequence getPhoneNumber() {
            return phoneNumber;
        }
    }
}
