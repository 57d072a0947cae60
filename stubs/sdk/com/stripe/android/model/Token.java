// Stand-in for Stripe's Token (com.stripe:stripe-android, not rebuilt here).
package com.stripe.android.model;

public class Token {

    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
