/*
 * Checks the starred-contacts invitation offered after a Google sign-in. starredAfterGoogleSignIn
 * turns the invite popup on, opens MainActivity as a first start after login with the Google test
 * access token, and returns the intent it starts. ContactListActivity is built from that intent
 * and its invitations are sent through InviteFriendsActivityTest.submitAndConfirm. invitesOf reads
 * back from the stub server's store the invites recorded for the signed-in user.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.evlara.android.R;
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

/** The starred Google contacts offered right after a Google sign-in. */
public class ContactListActivityTest extends ServerTest {

    /** The main screen opened right after a Google sign-in; returns the starred contacts screen it asks for. */
    private static Intent starredAfterGoogleSignIn() {
        App.getInstance().setPopupInviteStarred(true);
        Intent afterLogin = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("extra_first_time_after_login", true)
                .putExtra("access_token_extra", GoogleAuthUtil.TEST_ACCESS_TOKEN);
        return nextStarted(Robolectric.buildActivity(MainActivity.class, afterLogin).setup().get());
    }

    /**
     * Keeps the store's order; an invite without a userId never matches, as me.id.equals(null) is
     * false.
     */
    private static List<Map<String, Object>> invitesOf(Store.User me) {
        return server().store().invites.stream().filter(i -> me.id.equals(i.get("userId"))).collect(Collectors.toList());
    }

    @Test
    public void starredContactsAreOfferedOnceAfterGoogleSignIn() {
        Store.User me = SettingsActivityTest.signIn();
        Intent starred = starredAfterGoogleSignIn();
        assertTrue(starred.hasExtra("arg_load_starred_only"));
        // ContactsLoader.contacts holds the two starred contacts, in this order, by the time the
        // intent is returned.
        assertEquals(2, ContactsLoader.contacts.size());
        assertEquals("Robin Hale", ContactsLoader.contacts.get(0).displayName);
        assertEquals("Kim Novak", ContactsLoader.contacts.get(1).displayName);

        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, starred).setup().get();
        // Waits until the user's dontShowAgain holds "invite_top_friends", so the offer is not
        // made a second time.
        idleUntil(() -> me.dontShowAgain.contains("invite_top_friends"));
        InviteFriendsActivityTest.submitAndConfirm(list);

        List<Map<String, Object>> sent = invitesOf(me);
        assertEquals(2, sent.size());
        assertEquals("robin.hale@example.com", sent.get(0).get("email"));
        assertEquals("+441632960002", sent.get(1).get("phone"));
        // No further screen is started after the invitations are sent.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void starredPhonesAreSentWithoutAnyEmail() {
        Store.User me = SettingsActivityTest.signIn();
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, starredAfterGoogleSignIn()).setup().get();
        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        // Expanding and then collapsing the first group changes what is sent: one invite with the
        // phone number, instead of the two in the test above.
        groups.expandGroup(0);
        groups.collapseGroup(0);
        InviteFriendsActivityTest.submitAndConfirm(list);

        assertEquals(1, invitesOf(me).size());
        assertEquals("+441632960002", invitesOf(me).get(0).get("phone"));
    }
}
