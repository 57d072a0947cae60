/*
 * Signs in through the password screen against the stub server. A right password must open
 * MainActivity and leave a session token that the store maps back to the same user. A wrong
 * password must show the server's message in an alert and start nothing. The forgot-password link
 * must record a reset for the account and start the message screen with the fixed reset text. Each
 * test makes its own user through newUser, so names never collide between tests.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

public class PasswordAuthenticationActivityTest extends ServerTest {

    /**
     * Starts the screen fully set up and fills both fields; the caller then clicks whichever
     * button the test needs.
     */
    private PasswordAuthenticationActivity open(String username, String password) {
        PasswordAuthenticationActivity activity = Robolectric.setupActivity(PasswordAuthenticationActivity.class);
        ((EditText) activity.findViewById(R.id.usernameOrEmail)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        return activity;
    }

    /**
     * Every user gets the password secret123, which the tests type as the right one and set
     * against wrong1234 as the wrong one.
     */
    private Store.User newUser() {
        String name = AccountTestSupport.uniqueName("p");
        return AccountTestSupport.store().addUser(name, name + "@example.com", "secret123");
    }

    @Test
    public void rightPasswordSignsInAndOpensMainScreen() {
        Store.User user = newUser();
        PasswordAuthenticationActivity activity = open(user.username, "secret123");
        activity.findViewById(R.id.btnSignIn).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(user.id, UserSession.getUserId());
        // The access token kept in UserSession must be one the store issued for this user, not
        // merely any token holding a user id.
        assertEquals(user.id, AccountTestSupport.store().token(UserSession.getUserAccessToken()).userId);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        PasswordAuthenticationActivity activity = open(newUser().username, "wrong1234");
        activity.findViewById(R.id.btnSignIn).performClick();

        assertEquals("Wrong username or password", shadowOf(shownAlert()).getMessage().toString());
        // Null means the failed sign-in started no activity, so the user stays on the password
        // screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordAsksForResetAndShowsTheMessage() {
        Store.User user = newUser();
        // The email, not the username, goes into the field, and the password stays empty, since
        // asking for a reset needs only the account.
        PasswordAuthenticationActivity activity = open(user.email, "");
        activity.findViewById(R.id.forgotPassword).performClick();

        Intent message = nextStarted(activity);
        assertTrue(AccountTestSupport.store().passwordResets.contains(user.id));
        MessageActivity shown = Robolectric.buildActivity(MessageActivity.class, message).setup().get();
        assertEquals(activity.getString(R.string.forgot_password_message), ((TextView) shown.findViewById(R.id.message)).getText().toString());
    }
}
