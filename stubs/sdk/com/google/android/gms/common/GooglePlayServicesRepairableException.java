// Stand-in for Google Play services' GooglePlayServicesRepairableException (play-services-basement, not rebuilt here).
package com.google.android.gms.common;

import android.content.Intent;

/**
 * Extends Exception directly, unlike Play services, where it extends UserRecoverableException.
 */
public class GooglePlayServicesRepairableException extends Exception {

    private final int connectionStatusCode;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }

    public int getConnectionStatusCode() {
        return connectionStatusCode;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
