// Stand-in for Stripe's Stripe client (com.stripe:stripe-android, not rebuilt here).
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.UUID;

/**
 * Billing stand-in: tokenising a card is not a charge, and no charge is ever made here. createToken
 * checks the card as the SDK does and answers on the main looper: an invalid card through onError
 * with the SDK's message, a valid one through onSuccess with a fresh token id. Paying with the
 * token is the server's step.
 */
public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(final Card card, final TokenCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!card.validateNumber()) {
                    callback.onError(new Exception("Your card's number is invalid."));
                } else if (!card.validateExpiryDate()) {
                    callback.onError(new Exception("Your card's expiration date is invalid."));
                } else if (!card.validateCVC()) {
                    callback.onError(new Exception("Your card's security code is invalid."));
                } else {
                    callback.onSuccess(new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24)));
                }
            }
        });
    }
}
