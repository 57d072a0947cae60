// Stand-in for Stripe's Stripe client (com.stripe:stripe-android, not rebuilt here).
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;

/**
 * Billing stand-in: no card is ever tokenised. createToken answers on the main looper, as the SDK
 * does, always through onError with a declined card.
 */
public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new Exception("Your card was declined."));
            }
        });
    }
}
