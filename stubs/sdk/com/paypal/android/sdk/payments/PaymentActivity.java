// Stand-in for the PayPal SDK's PaymentActivity (com.paypal.sdk:paypal-android-sdk, not rebuilt here).
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Billing stand-in: no payment is ever confirmed. The activity closes at once with RESULT_OK and a
 * confirmation of the payment it was given, under a fresh payment id in the state "created": the
 * buyer's approval never happens, so nothing is paid and the server's payment step answers unpaid.
 * Without a payment it closes with RESULT_EXTRAS_INVALID, as the SDK does.
 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payment";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        if (payment == null) {
            setResult(RESULT_EXTRAS_INVALID);
        } else {
            PayPalConfiguration config = getIntent().getParcelableExtra("com.paypal.android.sdk.paypalConfiguration");
            String paymentId = "PAY-" + UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION,
                    new PaymentConfirmation(config == null ? null : config.getEnvironment(), payment, paymentId, "created")));
        }
        finish();
    }
}
