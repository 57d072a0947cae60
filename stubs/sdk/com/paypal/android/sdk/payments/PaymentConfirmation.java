// Stand-in for the PayPal SDK's PaymentConfirmation (com.paypal.sdk:paypal-android-sdk, not rebuilt here).
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What PayPal returns for an approved payment. The stand-in's PaymentActivity never approves one,
 * so only test code makes a confirmation, to hand the app PayPal's approved result itself.
 */
public final class PaymentConfirmation implements Parcelable {

    private final String environment;
    private final PayPalPayment payment;
    private final String paymentId;
    private final String state;

    public PaymentConfirmation(String environment, PayPalPayment payment, String paymentId, String state) {
        this.environment = environment;
        this.payment = payment;
        this.paymentId = paymentId;
        this.state = state;
    }

    private PaymentConfirmation(Parcel source) {
        environment = source.readString();
        payment = source.readParcelable(PayPalPayment.class.getClassLoader());
        paymentId = source.readString();
        state = source.readString();
    }

    public PayPalPayment getPayment() {
        return payment;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // The SDK's JSON also carries the SDK version and product name under client, and
            // create_time and intent under response; this stub writes none of them.
            json.put("client", new JSONObject().put("environment", environment).put("platform", "Android"));
            json.put("response", new JSONObject().put("id", paymentId).put("state", state));
            json.put("response_type", "payment");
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
        dest.writeString(environment);
        dest.writeParcelable(payment, flags);
        dest.writeString(paymentId);
        dest.writeString(state);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel source) {
            return new PaymentConfirmation(source);
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
