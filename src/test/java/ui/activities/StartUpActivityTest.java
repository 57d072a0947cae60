package ui.activities;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import session.UserSession;
import testsupport.ServerTest;

public class StartUpActivityTest extends ServerTest {

    @Test
    public void withoutStoredUserGetsClientTokenAndOpensLogin() {
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        String next = nextStarted(activity).getComponent().getClassName();
        System.out.println("Screens reached: StartUpActivity -> " + next);
        assertEquals(LoginActivity.class.getName(), next);
        org.junit.Assert.assertNotNull(UserSession.getClientAccessToken());
    }
}
