/*
 * Tests sign-up through CreateUserActivity: submit fills username, email and password and presses
 * the sign-in button. A valid sign-up must create the user in the stub server's store and put its
 * id, username and a refresh token in UserSession. It must also start MainActivity as a first
 * start after login. Invalid input must show field errors and start nothing.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

public class CreateUserActivityTest extends ServerTest {

    private CreateUserActivity submit(String username, String email, String password) {
        CreateUserActivity activity = Robolectric.setupActivity(CreateUserActivity.class);
        ((EditText) activity.findViewById(R.id.userName)).setText(username);
        ((EditText) activity.findViewById(R.id.email)).setText(email);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() {
        // uniqueName gives a name no other test uses, so the store's lookup by name finds only
        // this user.
        String name = AccountTestSupport.uniqueName("new");
        CreateUserActivity activity = submit(name, name + "@example.com", "secret123");

        Intent main = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("extra_first_time_after_login", false));
        Store.User user = AccountTestSupport.store().userByName(name);
        assertEquals(name + "@example.com", user.email);
        assertEquals(user.id, UserSession.getUserId());
        assertEquals(name, UserSession.getUsername());
        // The session's refresh token is one the store issued with kind "refresh".
        assertEquals("refresh", AccountTestSupport.store().token(UserSession.getRefreshToken()).kind);
    }

    @Test
    public void emptyUsernameAndWeakPasswordAreRejectedBeforeSending() {
        // Both fields are refused on screen: the name is required, and abcdefgh counts as a bad
        // password.
        CreateUserActivity activity = submit("", "someone@example.com", "abcdefgh");

        assertEquals(activity.getString(R.string.fieldIsRequired),
                ((TextInputLayout) activity.findViewById(R.id.inputLayoutName)).getError());
        assertEquals(activity.getString(R.string.errorMessageBadPassword),
                ((TextInputLayout) activity.findViewById(R.id.inputLayoutPassword)).getError());
        assertNull(AccountTestSupport.store().userByName("someone@example.com"));
        // No MainActivity or other screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
