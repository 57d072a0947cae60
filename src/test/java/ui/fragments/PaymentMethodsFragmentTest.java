/*
 * Checks each way of paying on the credits page: a saved method, a new Stripe card, a cancelled
 * PayPal checkout and an approved PayPal payment. In each case the test must end with no credits
 * and no paid order in the stub store. openPaymentPage signs in, can seed a saved card, opens the
 * credits screen and presses addNow to reach the purchase details. It also sets the user field
 * that assertPurchaseFailed reads, so it must run first in every test.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.CreditsActivityTest.openCredits;
import static ui.activities.CreditsActivityTest.signIn;
import static ui.activities.CreditsActivityTest.text;
import static ui.activities.CreditsActivityTest.waitForPaymentMethods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.evlara.android.R;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import testsupport.ServerTest;
import ui.activities.CreditsActivity;

/** Every way of paying ends unpaid by default: no credits, no paid order. */
public class PaymentMethodsFragmentTest extends ServerTest {

    /**
     * The store's record of the signed-in user for the current test, which every assertion reads.
     */
    private Store.User user;

    private CreditsActivity openPaymentPage(boolean withSavedCard) {
        user = signIn(0, 0);
        if (withSavedCard) {
            Store.PayMethod card = new Store.PayMethod();
            // The id comes from the store's own counter, so it cannot clash with other stored ids.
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

    /** The purchase-failed dialog shows, and the user's order stands unpaid with no credits added. */
    private void assertPurchaseFailed(CreditsActivity a) {
        // The purchase-failed message is awaited in the latest dialog before the store is
        // inspected.
        idleUntil(() -> dialogMessage().equals(a.getString(R.string.credits_purchaseFailed)));
        assertEquals(0, user.credits);
        assertTrue(user.transactions.isEmpty());
        // Exactly one order must exist for this user: the one created for the attempt, left
        // unpaid.
        int orders = 0;
        for (Store.Order order : server().store().orders.values()) {
            if (order.userId.equals(user.id)) {
                assertFalse(order.paid);
                orders++;
            }
        }
        assertEquals(1, orders);
    }

    @Test
    public void savedMethodEndsInPurchaseFailed() {
        CreditsActivity a = openPaymentPage(true);
        // Row 0 of the payment-methods list is the card seeded by openPaymentPage.
        waitForPaymentMethods(a).getChildAt(0).performClick();
        assertPurchaseFailed(a);
    }

    @Test
    public void newCardIsSavedButNotPaid() {
        CreditsActivity a = openPaymentPage(false);
        a.findViewById(R.id.payWithStripe).performClick();
        idleUntil(() -> a.findViewById(R.id.credit_card_form) != null);
        View form = a.findViewById(R.id.credit_card_form);
        ((EditText) form.findViewWithTag("cc_card")).setText("4242 4242 4242 4242");
        ((EditText) form.findViewWithTag("cc_exp")).setText("12/39");
        ((EditText) form.findViewWithTag("cc_ccv")).setText("123");
        ((EditText) a.findViewById(R.id.nickname)).setText("Work card");
        // Pay is pressed with the card form filled in and a nickname given for the new method.
        a.findViewById(R.id.pay).performClick();
        assertPurchaseFailed(a);
        // Stripe only tokenised the card; the app saved it as a method before the unpaid payment.
        assertEquals(1, user.paymentMethods.size());
        assertEquals("Work card", user.paymentMethods.get(0).nickname);
        assertTrue(user.paymentMethods.get(0).token.startsWith("tok_"));
    }

    /** PayPal's checkout closes unpaid: the cancelled status shows, no credits and no paid order. */
    @Test
    public void payPalCheckoutEndsCancelled() {
        CreditsActivity a = openPaymentPage(false);
        a.findViewById(R.id.payWithPayPal).performClick();
        Intent checkout = nextStarted(a);
        assertEquals(PaymentActivity.class.getName(), checkout.getComponent().getClassName());
        // PayPal's activity is built from the checkout intent; in this environment it finishes
        // with RESULT_CANCELED.
        PaymentActivity payPal = Robolectric.buildActivity(PaymentActivity.class, checkout).setup().get();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payPal).getResultCode());
        // The PayPal result is handed back to the credits screen the way the platform would
        // deliver it.
        shadowOf(a).receiveResult(checkout, shadowOf(payPal).getResultCode(), shadowOf(payPal).getResultIntent());
        assertEquals(a.getString(R.string.paypal_canceled), text(a, R.id.text));
        assertEquals(0, user.credits);
        // Every order in the store must be unpaid, not only this user's orders.
        for (Store.Order order : server().store().orders.values()) assertFalse(order.paid);
    }

    /** An approval, handed to the app by the test alone, goes to the server's step, which leaves it unpaid. */
    @Test
    public void payPalApprovalIsLeftUnpaidByTheServer() {
        CreditsActivity a = openPaymentPage(false);
        a.findViewById(R.id.payWithPayPal).performClick();
        Intent checkout = nextStarted(a);
        // The payment is taken from the checkout intent, so the confirmation matches the amount
        // the app asked for.
        PayPalPayment payment = checkout.getParcelableExtra(PaymentActivity.EXTRA_PAYMENT);
        // A confirmation with RESULT_OK is built by the test itself, standing in for an approval
        // from PayPal's screen.
        shadowOf(a).receiveResult(checkout, Activity.RESULT_OK, new Intent().putExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION,
                new PaymentConfirmation("mock", payment, "PAY-TEST", "approved")));
        // The app first shows PayPal's success text; the server's step then ends in the
        // purchase-failed dialog, checked next.
        assertEquals(a.getString(R.string.paypal_succeded), text(a, R.id.text));
        assertPurchaseFailed(a);
    }
}
