// Stand-in for the PayPal SDK's PaymentActivity (com.paypal.sdk:paypal-android-sdk, not rebuilt here).
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * Billing stand-in: no payment is ever confirmed. The activity closes at once with
 * RESULT_CANCELED and no confirmation, as when the buyer backs out.
 */
public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
