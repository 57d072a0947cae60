package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import session.UserSession;
import testsupport.ServerTest;

public class StartUpActivityTest extends ServerTest {

    @Test
    public void withoutStoredUserGetsClientTokenAndOpensLogin() {
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        String next = nextStarted(activity).getComponent().getClassName();
        System.out.println("Screens reached: StartUpActivity -> " + next);
        assertEquals(LoginActivity.class.getName(), next);
        assertNotNull(UserSession.getClientAccessToken());
    }

    @Test
    public void withStoredUserRefreshesItAndOpensMain() {
        AccountTestSupport.signedInUser("secret123");
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        String next = nextStarted(activity).getComponent().getClassName();
        System.out.println("Screens reached: StartUpActivity -> " + next);
        assertEquals(MainActivity.class.getName(), next);
    }

    @Test
    public void belowTheServersMinimumVersionAsksForTheUpdate() {
        server().store().minAndroidVersion = "9.0.0.0";
        try {
            StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
            String title = activity.getString(R.string.title_new_ver_available);
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            assertNull(UserSession.getClientAccessToken());
        } finally {
            server().store().minAndroidVersion = "1.0.0.0";
        }
    }

    @Test
    public void offlineOffersARetryThatGoesOnOnceConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();

        shadowOf(cm).setActiveNetworkInfo(online);
        offline.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
