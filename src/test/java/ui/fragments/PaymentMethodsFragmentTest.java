package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.CreditsActivityTest.dialogMessage;
import static ui.activities.CreditsActivityTest.openCredits;
import static ui.activities.CreditsActivityTest.signIn;
import static ui.activities.CreditsActivityTest.text;
import static ui.activities.CreditsActivityTest.waitForPaymentMethods;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evlara.android.R;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import testsupport.ServerTest;
import ui.activities.CreditsActivity;

/** Every way of paying ends unpaid by default: no credits, no paid order. */
public class PaymentMethodsFragmentTest extends ServerTest {

    private Store.User user;

    private CreditsActivity openPaymentPage(boolean withSavedCard) {
        user = signIn(0, 0);
        if (withSavedCard) {
            Store.PayMethod card = new Store.PayMethod();
            card.id = server().store().newIntId();
            card.type = "stripe";
            card.nickname = "My card";
            user.paymentMethods.add(card);
        }
        CreditsActivity a = openCredits(null);
        a.findViewById(R.id.addNow).performClick();
        idleUntil(() -> a.findViewById(R.id.purchaseDetails) != null);
        return a;
    }

    private void assertNothingBought() {
        assertEquals(0, user.credits);
        assertTrue(user.transactions.isEmpty());
        for (Store.Order order : server().store().orders.values()) {
            assertFalse(order.paid);
        }
    }

    @Test
    public void savedMethodEndsInPurchaseFailed() {
        CreditsActivity a = openPaymentPage(true);
        waitForPaymentMethods(a).getChildAt(0).performClick();
        idleUntil(() -> dialogMessage().equals(a.getString(R.string.credits_purchaseFailed)));
        assertNothingBought();
    }

    @Test
    public void newCardIsDeclined() {
        CreditsActivity a = openPaymentPage(false);
        a.findViewById(R.id.payWithStripe).performClick();
        idleUntil(() -> a.findViewById(R.id.credit_card_form) != null);
        View form = a.findViewById(R.id.credit_card_form);
        ((EditText) form.findViewWithTag("cc_card")).setText("4242 4242 4242 4242");
        ((EditText) form.findViewWithTag("cc_exp")).setText("12/39");
        ((EditText) form.findViewWithTag("cc_ccv")).setText("123");
        ((EditText) a.findViewById(R.id.nickname)).setText("Work card");
        a.findViewById(R.id.pay).performClick();
        idleUntil(() -> dialogMessage().equals("Your card was declined."));
        assertTrue(user.paymentMethods.isEmpty());
        assertNothingBought();
    }

    @Test
    public void payPalCheckoutIsCancelled() {
        CreditsActivity a = openPaymentPage(false);
        a.findViewById(R.id.payWithPayPal).performClick();
        Intent checkout = nextStarted(a);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        PaymentActivity payPal = Robolectric.buildActivity(PaymentActivity.class, checkout).setup().get();
        shadowOf(a).receiveResult(checkout, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
        idleUntil(() -> text(a, R.id.text).equals(a.getString(R.string.paypal_canceled)));
        assertNothingBought();
    }
}
