// Stand-in for the PayPal SDK's PayPalService (com.paypal.sdk:paypal-android-sdk, not rebuilt here).
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's background service: nothing to connect to, so it only runs until stopped.
 */
public class PayPalService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
