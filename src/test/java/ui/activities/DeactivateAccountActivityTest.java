/*
 * Drives the account deactivation screen end to end against the stub server: it signs a user in
 * with a known password, picks the third reason from the pop-up list, submits with that password,
 * then checks the confirmation alert, the stored user's deactivated flag and reason, and that
 * dismissing the alert starts the login screen.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import customviews.SelectFromListView;
import stubserver.Store;
import testsupport.ServerTest;

public class DeactivateAccountActivityTest extends ServerTest {

    @Test
    public void deactivatesWithAReasonAndSignsOut() {
        Store.User user = AccountTestSupport.signedInUser("secret123");
        DeactivateAccountActivity activity = Robolectric.setupActivity(DeactivateAccountActivity.class);

        // Open the reasons list and pick the third one.
        ((SelectFromListView) activity.findViewById(R.id.searchTypeSelector)).valueView.performClick();
        // The reasons list joins the view tree only after the click has been handled, so the test
        // waits for it before looking it up.
        idleUntil(() -> activity.findViewById(R.id.entitiesList) != null);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.entitiesList);
        // Robolectric does not lay views out on its own; measuring and laying out the RecyclerView
        // at 480 by 2000 makes it bind rows, so getChildAt(2) returns the third reason row instead
        // of null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The expected reason comes from the same string array at index 2, matching the row
        // clicked below.
        String reason = activity.getResources().getStringArray(R.array.account_deactivate_reasons)[2];
        ((SelectFromListView) list.getChildAt(2)).valueView.performClick();
        // The list disappearing shows the choice was taken and the selector closed.
        idleUntil(() -> activity.findViewById(R.id.entitiesList) == null);

        ((EditText) activity.findViewById(R.id.password)).setText("secret123");
        // The password matches the one given to signedInUser above.
        activity.findViewById(R.id.submit).performClick();

        AlertDialog done = shownAlert();
        assertEquals(activity.getString(R.string.deactivated_msg), shadowOf(done).getMessage().toString());
        assertTrue(user.deactivated);
        assertEquals(reason, user.deletedReason);

        // Dismissing the alert with its neutral button is what leads to the login screen checked
        // next.
        done.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
