/*
 * Walks through the list of payout accounts. From the edit screen it opens the add screen and
 * checks that a malformed e-mail is refused. It then adds a PayPal address, hands control back,
 * and removes the address. At each step both the list and the store's withdrawMethods are checked.
 * signIn and text come from CreditsActivityTest.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.CreditsActivityTest.signIn;
import static ui.activities.CreditsActivityTest.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import testsupport.ServerTest;

public class WithdrawAccountsEditActivityTest extends ServerTest {

    @Test
    public void addsAndRemovesAPayPalAccount() {
        Store.User u = signIn(0, 0);
        WithdrawAccountsEditActivity edit = Robolectric.buildActivity(WithdrawAccountsEditActivity.class).setup().get();
        RecyclerView list = edit.findViewById(R.id.list);
        // The list must have its adapter before anything is added, so the later row count reflects
        // a reload.
        idleUntil(() -> list.getAdapter() != null);

        edit.findViewById(R.id.add).performClick();
        Intent intent = nextStarted(edit);
        WithdrawAccountsNewActivity add = Robolectric.buildActivity(WithdrawAccountsNewActivity.class, intent).setup().get();
        EditText email = add.findViewById(R.id.email);
        email.setText("not an address");
        add.findViewById(R.id.btn_submit).performClick();
        // A malformed address shows the not-valid message in the add screen's error view.
        assertEquals(add.getString(R.string.errorMessageEmailNotValid), text(add, R.id.error));

        email.setText("me@example.com");
        add.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> dialogMessage().equals(add.getString(R.string.new_withdrawal_account_created_msg)));
        // Only after the success dialog does the store user hold the new address.
        assertEquals("me@example.com", u.withdrawMethods.get(0).email);
        pressDialogButton();

        // The add screen is not finished here. Delivering a cancelled result by hand to the edit
        // screen is what makes it show the new row.
        shadowOf(edit).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals("me@example.com", ((TextView) list.getChildAt(0).findViewById(R.id.account_name)).getText().toString());

        // Removing is confirmed by an adapter count of zero and an empty withdrawMethods in the
        // store.
        list.getChildAt(0).findViewById(R.id.remove).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(u.withdrawMethods.isEmpty());
    }
}
