/*
 * Checks logging out from the settings screen against the in-process replacement server. A
 * signed-in user is set up and the logout control is clicked. The test then waits for the next
 * started activity and checks that it is the login screen with the task cleared, that the server
 * no longer holds the token and that no session user is left.
 */
package app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import session.UserSession;
import testsupport.ServerTest;
import ui.activities.AccountTestSupport;
import ui.activities.LoginActivity;
import ui.activities.SettingsActivity;

public class SessionHelperTest extends ServerTest {

    @Test
    public void logOutEndsTheServerSessionAndReturnsToLogin() {
        AccountTestSupport.signedInUser("secret123");
        // Kept before logging out so the store can afterwards be checked for this token.
        String token = UserSession.getUserAccessToken();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);

        settings.findViewById(R.id.settings_logout).performClick();

        Intent login = nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(AccountTestSupport.store().token(token));
        assertNull(UserSession.getCurrentUser());
    }
}
