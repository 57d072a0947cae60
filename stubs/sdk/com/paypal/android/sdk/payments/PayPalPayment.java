// Stand-in for the PayPal SDK's PayPalPayment (com.paypal.sdk:paypal-android-sdk, not rebuilt here).
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayPalPayment implements Parcelable {

    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    private final String paymentIntent;

    /**
     * Unlike the SDK's class, this stub offers no isProcessable check of amount and currency, and
     * keeps no items or shipping settings.
     */
    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount.toPlainString());
            json.put("currency_code", currencyCode);
            json.put("short_description", shortDescription);
            json.put("intent", paymentIntent);
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount.toPlainString());
        dest.writeString(currencyCode);
        dest.writeString(shortDescription);
        dest.writeString(paymentIntent);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel source) {
            return new PayPalPayment(new BigDecimal(source.readString()), source.readString(), source.readString(), source.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
