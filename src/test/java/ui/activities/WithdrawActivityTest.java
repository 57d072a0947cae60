/*
 * Tests withdrawing money from the credits page. tapWithdraw signs in a user with a balance of 50,
 * adds one PayPal account straight into the store, opens credits and taps withdraw. startWithdraw
 * builds the started screen and waits for its methods; chooseAccount then picks that single
 * account. One test withdraws 40 and expects a balance of 10. The other test submits three bad
 * requests and expects balance and transactions to be unchanged.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.CreditsActivityTest.openCredits;
import static ui.activities.CreditsActivityTest.signIn;
import static ui.activities.CreditsActivityTest.text;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import customviews.SelectFromListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import testsupport.ServerTest;

public class WithdrawActivityTest extends ServerTest {

    /**
     * Set by tapWithdraw, so every test must call it before reading the user.
     */
    private Store.User user;

    /** A user with 50 USD and a PayPal account, on the credits page, who taps the withdraw action. */
    private CreditsActivity tapWithdraw() {
        user = signIn(50, 0);
        // The account is put directly into the store user's list. The screen can only offer it by
        // loading it from the server.
        Store.WithdrawMethod account = new Store.WithdrawMethod();
        account.id = server().store().newIntId();
        account.type = "paypal_email";
        account.email = "me@example.com";
        account.createdAt = account.updatedAt = server().store().now();
        user.withdrawMethods.add(account);
        CreditsActivity credits = openCredits(null);
        shadowOf(credits).clickMenuItem(R.id.menu_withdraw);
        return credits;
    }

    /**
     * startWithdraw and chooseAccount are kept apart so a test can submit before any account is
     * chosen.
     */
    private WithdrawActivity openWithdraw(Intent intent) {
        return chooseAccount(startWithdraw(intent));
    }

    private WithdrawActivity startWithdraw(Intent intent) {
        WithdrawActivity a = Robolectric.buildActivity(WithdrawActivity.class, intent).setup().get();
        // methodsArray being set means the accounts are loaded and the selector can open its list.
        idleUntil(() -> a.methodsArray != null);
        return a;
    }

    private WithdrawActivity chooseAccount(WithdrawActivity a) {
        SelectFromListView selector = a.findViewById(R.id.searchTypeSelector);
        selector.findViewById(R.id.value).performClick();
        // Exactly one row is expected, the single account added in tapWithdraw.
        idleUntil(() -> a.findViewById(R.id.entitiesList) != null
                && ((RecyclerView) a.findViewById(R.id.entitiesList)).getChildCount() == 1);
        ((RecyclerView) a.findViewById(R.id.entitiesList)).getChildAt(0).findViewById(R.id.value).performClick();
        idleUntil(() -> selector.getValue().equals("me@example.com"));
        return a;
    }

    @Test
    public void withdrawsToTheSavedAccount() {
        CreditsActivity credits = tapWithdraw();
        Intent intent = nextStarted(credits);
        WithdrawActivity a = openWithdraw(intent);
        ((EditText) a.findViewById(R.id.amount)).setText("40");
        a.findViewById(R.id.submit).performClick();
        idleUntil(() -> dialogMessage().equals(a.getString(R.string.message_sent)));
        // Trace: 50 - 40 = 10 in the store, and the newest transaction is of type
        // "money_withdrawn".
        assertEquals(10.0, user.balance, 0.001);
        assertEquals("money_withdrawn", user.transactions.get(user.transactions.size() - 1).type);

        pressDialogButton();
        // A cancelled result is delivered to credits by hand. The balance text must then update to
        // "10.0".
        shadowOf(credits).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> text(credits, R.id.balance).equals("10.0"));
    }

    @Test
    public void refusesNoAccountLessThan30AndMoreThanTheBalance() {
        WithdrawActivity a = startWithdraw(nextStarted(tapWithdraw()));
        EditText amount = a.findViewById(R.id.amount);

        // with no account chosen the selector turns red and nothing is sent
        amount.setText("40");
        a.findViewById(R.id.submit).performClick();
        TextView selected = a.findViewById(R.id.searchTypeSelector).findViewById(R.id.value);
        assertEquals(a.getColor(R.color.red), selected.getCurrentTextColor());
        chooseAccount(a);

        // 60 is above the balance of 50, so the insufficient-money dialog appears and is then
        // dismissed.
        amount.setText("60");
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.insufficient_money_balance), dialogMessage());
        pressDialogButton();

        // 20 is below 30, so the minimum label turns red. The balance still at 50 and the empty
        // transaction list show that none of the three attempts reached the server.
        amount.setText("20");
        a.findViewById(R.id.submit).performClick();
        assertEquals(Color.RED, ((TextView) a.findViewById(R.id.minimum_30)).getCurrentTextColor());
        assertEquals(50.0, user.balance, 0.001);
        assertTrue(user.transactions.isEmpty());
    }
}
