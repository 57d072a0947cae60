/*
 * Converts part of a money balance into credits. A user with 20 USD and no credits opens the
 * converter from the credits page, is refused 25, then converts 5. The store's user is checked
 * after the success dialog, and the credits page, given the converter's result, shows the new
 * figures.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.CreditsActivityTest.openCredits;
import static ui.activities.CreditsActivityTest.signIn;
import static ui.activities.CreditsActivityTest.text;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import testsupport.ServerTest;

public class ConvertToCreditsActivityTest extends ServerTest {

    @Test
    public void convertsPartOfTheBalanceIntoCredits() {
        Store.User u = signIn(20, 0);
        CreditsActivity credits = openCredits(null);
        credits.findViewById(R.id.button_convert_to_credits).performClick();
        Intent intent = nextStarted(credits);
        ConvertToCreditsActivity a = Robolectric.buildActivity(ConvertToCreditsActivity.class, intent).setup().get();
        EditText amount = a.findViewById(R.id.amount);

        // More than the balance is refused before anything is sent.
        amount.setText("25");
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.insufficient_money_balance), dialogMessage());
        pressDialogButton();

        amount.setText("5");
        // The credit count follows the amount typed: 5 gives "5 credits".
        assertEquals("5 credits", text(a, R.id.nb_credits));
        a.findViewById(R.id.submit).performClick();
        idleUntil(() -> dialogMessage().equals(a.getString(R.string.transaction_succeeded_msg)));
        // 20 − 5 leaves 15.0 in the balance, and the 5 become credits.
        assertEquals(15.0, u.balance, 0.001);
        assertEquals(5, u.credits);

        pressDialogButton();
        idleUntil(a::isFinishing);
        // The credits page reloads even on RESULT_CANCELED, showing 5 credits and 15.0.
        shadowOf(credits).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idleUntil(() -> text(credits, R.id.credits).equals("5") && text(credits, R.id.balance).equals("15.0"));
    }
}
