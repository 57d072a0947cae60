// Stand-in for the PayPal SDK's PaymentActivity (com.paypal.sdk:paypal-android-sdk, not rebuilt here).
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.os.Bundle;

/**
 * Billing stand-in: no payment is ever made. Given a payment, the activity closes at once with
 * RESULT_CANCELED, as when the buyer leaves PayPal without paying; without one it closes with
 * RESULT_EXTRAS_INVALID, as the SDK does. Only test code hands the app an approved result.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        setResult(payment == null ? RESULT_EXTRAS_INVALID : RESULT_CANCELED);
        finish();
    }
}
