/*
 * Tests social sign-in of an account already linked on the stub server. linkedTo adds a user and
 * maps network plus network user id to it in the store's socialLogins; each test taps a sign-in
 * button, feeds back the result the network's screen returns, and assertSignedIn expects
 * MainActivity started and the session holding that user's id. LinkedIn goes through
 * LinkedInOAuthActivity, whose sign-in page is fetched over HTTP to read its redirect. Two tests
 * check that a refused Google account or a result reaching a recreated screen signs no one in.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.webkit.WebView;

import com.evlara.android.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.AccountPicker;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

/** Social sign-in of a known account: the network's answer goes on to the server and the main screen. */
public class LoginActivityTest extends ServerTest {

    /** Installed apps are signed; LoginActivity logs its signature hashes. */
    @Before
    public void signPackage() {
        // Gives the package one signature before each test, so the activity's logging of signature
        // hashes has one to read.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.evlara.android").signatures = new Signature[] {new Signature("0102")};
    }

    private Store.User linkedTo(String network, String networkUserId) {
        // A unique name keeps the shared server from holding two users with the same name.
        String name = AccountTestSupport.uniqueName("l");
        Store.User user = AccountTestSupport.store().addUser(name, name + "@example.com", "secret123");
        // Keys have the form network, colon, network user id, for example "google:" followed by
        // the store person's id, mapped to the local user id.
        AccountTestSupport.store().socialLogins.put(network + ":" + networkUserId, user.id);
        return user;
    }

    private void assertSignedIn(LoginActivity login, Store.User user) {
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(user.id, UserSession.getUserId());
    }

    @Test
    public void facebook() {
        // The link uses LoginManager.TEST_USER_ID, so a Facebook sign-in reporting that id
        // resolves to this user.
        Store.User user = linkedTo("facebook", LoginManager.TEST_USER_ID);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.loginUsingFacebook).performClick();

        // An OK result with an empty intent is enough here; the answer then goes on to the server.
        shadowOf(login).receiveResult(nextStarted(login), Activity.RESULT_OK, new Intent());
        assertSignedIn(login, user);
    }

    @Test
    public void google() {
        // Google and LinkedIn links both use the store's person id.
        Store.User user = linkedTo("google", AccountTestSupport.store().person.id);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.loginUsingGoogle).performClick();

        // The account chooser answers with the device's Google account.
        shadowOf(login).receiveResult(nextStarted(login), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, AccountPicker.TEST_ACCOUNT_NAME));
        assertSignedIn(login, user);
    }

    @Test
    public void linkedIn() throws Exception {
        Store.User user = linkedTo("linkedin", AccountTestSupport.store().person.id);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.loginUsingLinkedIn).performClick();
        Intent oauthIntent = nextStarted(login);
        LinkedInOAuthActivity oauth = Robolectric.buildActivity(LinkedInOAuthActivity.class, oauthIntent).setup().get();

        // Plays the browser: the sign-in page redirects to the app's redirect address with a code.
        WebView webView = (WebView) oauth.findViewById(R.id.webView);
        // Fetches the sign-in page itself; with redirects turned off the redirect response stays
        // readable and its Location header holds the redirect address with the code.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        String redirect = page.getHeaderField("Location");
        // Handing the redirect to the page's WebViewClient is how the OAuth activity receives the
        // code.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect);

        idleUntil(oauth::isFinishing);
        // Passes the OAuth activity's result code and intent back to the login screen as the
        // answer to the intent it started.
        shadowOf(login).receiveResult(oauthIntent, shadowOf(oauth).getResultCode(), shadowOf(oauth).getResultIntent());
        assertSignedIn(login, user);
    }

    /** A Google account the device refuses ends the wait instead of leaving it up. */
    @Test
    public void aRefusedGoogleAccountClosesTheWaitDialog() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.loginUsingGoogle).performClick();
        shadowOf(login).receiveResult(nextStarted(login), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "someone.else@example.com"));
        // Waits until the latest dialog is no longer showing; the session must still have no user.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(UserSession.getUserId());
    }

    /** A sign-in result that reaches the screen recreated meanwhile is dropped, not a crash. */
    @Test
    public void aResultAfterRecreationIsDropped() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        controller.get().findViewById(R.id.loginUsingGoogle).performClick();
        Intent picker = nextStarted(controller.get());
        // recreate replaces the activity, so the picker result asked for by the old instance
        // reaches the new one, which is expected to start nothing.
        LoginActivity recreated = controller.recreate().get();
        shadowOf(recreated).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, AccountPicker.TEST_ACCOUNT_NAME));
        assertNull(shadowOf(recreated).getNextStartedActivity());
    }
}
