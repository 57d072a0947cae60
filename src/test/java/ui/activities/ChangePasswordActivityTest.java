/*
 * Drives ChangePasswordActivity through submit, which fills the old, new and confirmation fields
 * and presses submit, against the stub server's store. One test expires the user's access tokens
 * first and expects the change to go through with a new token. The other gives a confirmation that
 * differs and expects an error, with the stored password untouched.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

public class ChangePasswordActivityTest extends ServerTest {

    private ChangePasswordActivity submit(String oldPassword, String newPassword, String confirmation) {
        ChangePasswordActivity activity = Robolectric.setupActivity(ChangePasswordActivity.class);
        ((EditText) activity.findViewById(R.id.old_password)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.new_password)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.confirm_new_password)).setText(confirmation);
        activity.findViewById(R.id.submit).performClick();
        return activity;
    }

    @Test
    public void changesThePasswordAfterRefreshingAnExpiredToken() {
        Store.User user = AccountTestSupport.signedInUser("oldpass12");
        String expired = UserSession.getUserAccessToken();
        // The session still holds the token saved in expired; the assertions below expect a
        // different one afterwards, which the store maps to the same user.
        AccountTestSupport.store().expireAccessTokens(user.id);

        ChangePasswordActivity activity = submit("oldpass12", "newpass34", "newpass34");

        assertEquals(activity.getString(R.string.password_changed), shadowOf(shownAlert()).getMessage().toString());
        assertEquals("newpass34", user.password);
        assertNotEquals(expired, UserSession.getUserAccessToken());
        assertEquals(user.id, AccountTestSupport.store().token(UserSession.getUserAccessToken()).userId);
    }

    @Test
    public void differentConfirmationIsRejectedBeforeSending() {
        Store.User user = AccountTestSupport.signedInUser("oldpass12");
        ChangePasswordActivity activity = submit("oldpass12", "newpass34", "newpass35");

        // The error sits on the confirmation's layout, and the store's password stays the old one.
        assertEquals(activity.getString(R.string.confirmPasswordWrong),
                ((TextInputLayout) activity.findViewById(R.id.confirm_new_password_layout)).getError());
        assertEquals("oldpass12", user.password);
    }
}
