/*
 * Tests the screen that asks a social-login user for a detail the network did not give. open()
 * starts it with a facebook UserInfo and "email" as the missing field. One test enters an e-mail
 * and then, when the username field appears, a name; it checks that MainActivity opens and the
 * store linked the network id to the new user. The other test checks that a malformed address is
 * stopped on the device.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import social.login.SocialProvider;
import stubserver.Store;
import testsupport.ServerTest;

public class SocialExtraDetailsActivityTest extends ServerTest {

    /**
     * The caller picks the network user id, so each test's store key, "facebook:" plus that id, is
     * its own.
     */
    private SocialExtraDetailsActivity open(String networkUserId) {
        SocialProvider.UserInfo info = new SocialProvider.UserInfo("Social Tester", null, networkUserId, null);
        info.provider = "facebook";
        info.accessToken = "network-token";
        Intent intent = new Intent().putExtra("social_user_extra", info).putExtra("extra_missing_field", "email");
        return Robolectric.buildActivity(SocialExtraDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void asksForEmailThenUsernameAndSignsIn() {
        // A fresh name gives a distinct username, e-mail and network id for this run.
        String name = AccountTestSupport.uniqueName("s");
        SocialExtraDetailsActivity activity = open("fb-" + name);
        ((EditText) activity.findViewById(R.id.email)).setText(name + "@example.com");
        // The first confirm sends only the e-mail. The username field is still hidden at this
        // point.
        activity.findViewById(R.id.btnConfirm).performClick();

        // The server knows the e-mail now and asks for the username: the screen switches to it.
        idleUntil(() -> activity.findViewById(R.id.inputLayoutName).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        activity.findViewById(R.id.btnConfirm).performClick();

        // After the second confirm, the next screen must be MainActivity. The store must then hold
        // a user by that name with the entered e-mail, and socialLogins must map the
        // provider-and-id key to that user's id.
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        Store.User user = AccountTestSupport.store().userByName(name);
        assertEquals(name + "@example.com", user.email);
        assertEquals(user.id, AccountTestSupport.store().socialLogins.get("facebook:fb-" + name));
    }

    @Test
    public void invalidEmailIsRejectedBeforeSending() {
        SocialExtraDetailsActivity activity = open("fb-invalid");
        ((EditText) activity.findViewById(R.id.email)).setText("not-an-address");
        activity.findViewById(R.id.btnConfirm).performClick();

        // The error appears on the e-mail layout and pendingSocial has no entry for the key, which
        // shows the check ran before any request.
        assertEquals(activity.getString(R.string.errorMessageEmailNotValid),
                ((TextInputLayout) activity.findViewById(R.id.inputLayoutEmail)).getError());
        assertNull(AccountTestSupport.store().pendingSocial.get("facebook:fb-invalid"));
    }
}
