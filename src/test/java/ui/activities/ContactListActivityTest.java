package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthUtil;

import app.accounts.ContactsLoader;
import application.App;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import testsupport.ServerTest;

/** G6 the starred Google contacts offered right after a Google sign-in. */
public class ContactListActivityTest extends ServerTest {

    @Test
    public void starredContactsAreOfferedOnceAfterGoogleSignIn() {
        Store.User me = SettingsActivityTest.signIn();
        App.getInstance().setLoggedIn(true);
        Intent afterLogin = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("extra_first_time_after_login", true)
                .putExtra("access_token_extra", GoogleAuthUtil.TEST_ACCESS_TOKEN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get();

        Intent starred = nextStarted(main);
        assertTrue(starred.hasExtra("arg_load_starred_only"));
        assertEquals(2, ContactsLoader.contacts.size());
        assertEquals("Robin Hale", ContactsLoader.contacts.get(0).displayName);
        assertEquals("Kim Novak", ContactsLoader.contacts.get(1).displayName);

        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, starred).setup().get();
        idleUntil(() -> me.dontShowAgain.contains("invite_top_friends"));
        InviteFriendsActivityTest.submitAndConfirm(list);

        List<Map<String, Object>> sent = server().store().invites.stream()
                .filter(i -> me.id.equals(i.get("userId"))).collect(Collectors.toList());
        assertEquals(2, sent.size());
        assertEquals("robin.hale@example.com", sent.get(0).get("email"));
        assertEquals("+441632960002", sent.get(1).get("phone"));
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
