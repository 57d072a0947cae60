/*
 * Tests the credits page against the stub server and shares its helpers with other tests. signIn
 * gives a fresh signed-in user a balance and credits, openCredits builds CreditsActivity and waits
 * until the total price is shown, and waitForPaymentMethods waits for the payment method list. The
 * tests cover the balance and history, a count changed before prices arrive, the exact total for
 * 123 credits, and a paid purchase that resubmits a waiting draft search. Paid billing is switched
 * off after every test.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import session.UserSession;
import stubserver.ReplacementServer;
import stubserver.Store;
import testsupport.ServerTest;

public class CreditsActivityTest extends ServerTest {

    /** Signs a fresh user in with this balance (USD) and credits; no finances stored yet. */
    public static Store.User signIn(double balance, int credits) {
        Store.User u = AccountTestSupport.signedInUser("secret1");
        u.balance = balance;
        u.credits = credits;
        // The session's currency follows the store user's, and finances are cleared so no earlier
        // value stays in the session.
        UserSession.setCurrencyCode(u.currencyCode);
        UserSession.setUserFinances(null);
        return u;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the credits page and waits until the packs priced the chooser. */
    public static CreditsActivity openCredits(Intent intent) {
        CreditsActivity a = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();
        // The view may not exist yet, hence the null check before reading it.
        idleUntil(() -> a.findViewById(R.id.totalPrice) != null && !text(a, R.id.totalPrice).isEmpty());
        return a;
    }

    public static RecyclerView waitForPaymentMethods(CreditsActivity a) {
        idleUntil(() -> a.findViewById(R.id.paymentMethods) != null
                && ((RecyclerView) a.findViewById(R.id.paymentMethods)).getChildCount() > 0);
        return a.findViewById(R.id.paymentMethods);
    }

    @After
    public void unpaid() {
        // Runs after every test, so a test that turned payments on leaves them off for the next.
        ReplacementServer.setPaymentsAccepted(false);
    }

    @Test
    public void showsCreditsBalanceAndHistory() {
        Store.User u = signIn(12.5, 7);
        Store.Txn t = new Store.Txn();
        t.id = server().store().newIntId();
        t.type = "credit_added";
        t.source = "DEPOSIT";
        t.status = "SENT";
        t.credits = 7;
        t.amount = "7.00";
        t.currencyCode = "USD";
        t.createdAt = t.updatedAt = new Date();
        u.transactions.add(t);

        CreditsActivity a = openCredits(null);
        assertEquals("7", text(a, R.id.credits));
        assertEquals("12.5", text(a, R.id.balance));
        assertEquals(View.VISIBLE, a.findViewById(R.id.button_convert_to_credits).getVisibility());
        RecyclerView history = a.findViewById(R.id.userTransactions);
        idleUntil(() -> history.getAdapter() != null);
        // The one transaction added to the store user above is the one history row.
        assertEquals(1, history.getAdapter().getItemCount());
    }

    /** The count is changed before the prices have arrived; it is kept and priced once they do. */
    @Test
    public void countChangedBeforeThePricesArrive() {
        signIn(12.5, 7);
        openCredits(null);
        CreditsActivity a;
        // The activity is built and the increase pressed while this thread holds the store's
        // monitor.
        synchronized (server().store()) {
            a = Robolectric.buildActivity(CreditsActivity.class).setup().get();
            a.findViewById(R.id.creditsButton).findViewById(R.id.increase).performClick();
        }
        idleUntilRequestsDone();
        // One press of increase gives 2, and the count is kept and priced once the requests are
        // done.
        assertEquals(2, a.getCreditsToBuy());
        assertEquals("2", text(a, R.id.counterText));
        assertFalse(text(a, R.id.totalPrice).isEmpty());
    }

    @Test
    public void theTotalAndSavingForAThreeDigitCountAreExact() {
        signIn(0, 0);
        // As SearchEditFragment opens it when 123 credits are missing; 100 or more cost 0.85 each.
        CreditsActivity a = openCredits(new Intent(RuntimeEnvironment.getApplication(), CreditsActivity.class)
                .putExtra("extra_set_credits_to_buy", 123));
        // 123 × 0.85 = 104.55; the saving of 18.45 is 123 at one dollar each minus that total.
        assertEquals("$104.55", text(a, R.id.totalPrice));
        assertEquals("You save $18.45 !", text(a, R.id.youSave));
    }

    @Test
    public void paidPurchaseAddsCreditsAndSubmitsTheWaitingDraft() {
        Store.User u = signIn(0, 0);
        Store store = server().store();
        Store.PayMethod card = new Store.PayMethod();
        card.id = store.newIntId();
        card.type = "stripe";
        card.nickname = "My card";
        u.paymentMethods.add(card);
        Store.Search draft = new Store.Search();
        draft.id = store.newId();
        draft.ownerId = u.id;
        draft.title = "An old bicycle bell";
        draft.credits = 5;
        // The draft takes the first search type the store holds; its 5 credits match the count to
        // buy below.
        draft.searchTypeId = store.searchTypes.keySet().iterator().next();
        draft.createdAt = draft.updatedAt = store.now();
        store.searches.put(draft.id, draft);
        // Only test code switches billing to paid.
        ReplacementServer.setPaymentsAccepted(true);

        // As SearchEditFragment opens it when 5 credits are missing.
        CreditsActivity a = openCredits(new Intent(RuntimeEnvironment.getApplication(), CreditsActivity.class)
                .putExtra("extra_set_credits_to_buy", 5)
                .putExtra("extra_search_id_to_resend", draft.id));
        a.findViewById(R.id.addNow).performClick();
        // Pays with the first listed method; the user's only stored method is the card added
        // above.
        waitForPaymentMethods(a).getChildAt(0).performClick();

        idleUntil(() -> dialogMessage().equals(a.getString(R.string.credits_purchaseSucceeded)));
        assertEquals(5, u.credits);
        pressDialogButton();
        // Pressing the dialog's button leads to the draft being resubmitted, so its status turns
        // to submitted.
        idleUntil(() -> "submitted".equals(draft.status));
        assertEquals(0, u.credits);
        // The 5 bought credits move from credits to creditsInUse as the draft is submitted.
        assertEquals(5, u.creditsInUse);
        idleUntil(() -> a.getString(R.string.your_search_submitted).equals(ShadowToast.getTextOfLatestToast()));
    }
}
