/*
 * Checks where the first screen goes next, with the stub server behind it. With no stored user, it
 * must get a client token and open login. With a signed-in user, it must open main. When the
 * server's minimum version is above the app's, it must show an update dialog. When offline, it
 * must show a retry dialog that continues once a network is back. One test also checks that no
 * main-looper task is left queued after the screen is destroyed.
 */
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
import android.os.Looper;

import com.evlara.android.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import session.UserSession;
import testsupport.ServerTest;

public class StartUpActivityTest extends ServerTest {

    @Test
    public void withoutStoredUserGetsClientTokenAndOpensLogin() {
        // With nothing stored, startup must fetch a client token and then start LoginActivity.
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        String next = nextStarted(activity).getComponent().getClassName();
        System.out.println("Screens reached: StartUpActivity -> " + next);
        assertEquals(LoginActivity.class.getName(), next);
        assertNotNull(UserSession.getClientAccessToken());
    }

    @Test
    public void withStoredUserRefreshesItAndOpensMain() {
        // The user is stored before the activity is built, so startup finds it and goes to
        // MainActivity.
        AccountTestSupport.signedInUser("secret123");
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        String next = nextStarted(activity).getComponent().getClassName();
        System.out.println("Screens reached: StartUpActivity -> " + next);
        assertEquals(MainActivity.class.getName(), next);
    }

    /** The start screen's dots stop animating once the screen is closed. */
    @Test
    public void dotsStopWithTheScreen() {
        // Startup first reaches its next screen, then runs through pause, stop and destroy. After
        // one more second of idling, a next scheduled time of zero means nothing is left queued,
        // so the dot animation stopped with the screen.
        ActivityController<StartUpActivity> start = Robolectric.buildActivity(StartUpActivity.class).setup();
        nextStarted(start.get());
        start.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void belowTheServersMinimumVersionAsksForTheUpdate() {
        server().store().minAndroidVersion = "9.0.0.0";
        try {
            StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
            String title = activity.getString(R.string.title_new_ver_available);
            idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
            // No client token: startup stops at the update dialog before asking for one.
            assertNull(UserSession.getClientAccessToken());
        } finally {
            server().store().minAndroidVersion = "1.0.0.0";
        }
    }

    @Test
    public void offlineOffersARetryThatGoesOnOnceConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved before going offline, so it can be put back for the
        // retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        StartUpActivity activity = Robolectric.setupActivity(StartUpActivity.class);
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();

        // The network is restored before the neutral button is pressed. The retry then reaches
        // LoginActivity, since no user is stored.
        shadowOf(cm).setActiveNetworkInfo(online);
        offline.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
