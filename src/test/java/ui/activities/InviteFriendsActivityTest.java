/*
 * Tests the invite-friends flow against the stub server, with a fake device contacts provider.
 * PhoneBook serves the three contacts of PHONE_BOOK; openDeviceContacts registers it, grants the
 * read permission and builds the ContactListActivity that the invite screen starts. Tests wait on
 * the static ContactsLoader.contacts list, where a contact matching a member carries that member's
 * userId, submit through submitAndConfirm, and read invites and follows from the server's store.
 * Google contacts arrive through the account picker's result, and a picker result delivered to a
 * fresh invite screen is expected to start nothing.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evlara.android.R;
import com.google.android.gms.common.AccountPicker;

import app.accounts.ContactsLoader;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import testsupport.ServerTest;

/** Device contacts, Google contacts, following contacts who use the app. */
public class InviteFriendsActivityTest extends ServerTest {

    /** The phone's contacts: id, name, e-mail, phone. */
    private static final String[][] PHONE_BOOK = {{"1", "Alex Member", "alex.member@example.com", null},
            {"2", "Bea Friend", "bea.friend@example.com", null}, {"3", "Cal Phone", null, "+15550003"}};

    /** The contacts provider of the device, holding PHONE_BOOK. */
    public static class PhoneBook extends ContentProvider {
        /**
         * A path of "/contacts" returns every contact with id, lookup key "lookup" plus id, and
         * display name; any other URI is a per-contact query whose last selection argument is the
         * contact id.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (uri.getPath().equals("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME});
                for (String[] p : PHONE_BOOK) c.addRow(new Object[]{p[0], "lookup" + p[0], p[1]});
                return c;
            }
            // Ids are 1-based indexes into PHONE_BOOK, so only "1" to "3" are valid; "2" gives
            // index 1, Bea Friend.
            String[] p = PHONE_BOOK[Integer.parseInt(args[args.length - 1]) - 1];
            if (uri.equals(Email.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{Email.DATA, Email.TYPE});
                // A contact without an e-mail gets an empty cursor rather than a row holding null;
                // Cal Phone is such a case.
                if (p[2] != null) c.addRow(new Object[]{p[2], Email.TYPE_HOME});
                return c;
            }
            if (uri.equals(Phone.CONTENT_URI)) {
                MatrixCursor c = new MatrixCursor(new String[]{Phone.NUMBER, Phone.TYPE});
                // Likewise only Cal Phone has a number, returned as a mobile.
                if (p[3] != null) c.addRow(new Object[]{p[3], Phone.TYPE_MOBILE});
                return c;
            }
            // Every remaining URI is answered as a structured-name query.
            MatrixCursor c = new MatrixCursor(new String[]{StructuredName.PREFIX, StructuredName.GIVEN_NAME,
                    StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME, StructuredName.SUFFIX});
            // The display name is split at spaces into given and family name, so "Alex Member"
            // gives "Alex" and "Member"; a name needs at least one space.
            c.addRow(new Object[]{null, p[1].split(" ")[0], null, p[1].split(" ")[1], null});
            return c;
        }

        /**
         * Only query carries data; the other provider operations return empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Store.User me;
    private InviteFriendsActivity invite;

    @Before
    public void signInAndOpenInvite() {
        me = SettingsActivityTest.signIn();
        invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
    }

    private ContactListActivity openDeviceContacts() {
        // The provider and permission must be in place before the click, since the started contact
        // list reads contacts from the device.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        invite.findViewById(R.id.contactsInvite).performClick();
        return Robolectric.buildActivity(ContactListActivity.class, nextStarted(invite)).setup().get();
    }

    /** The user of the app with this e-mail (the server lives as long as the test class). */
    static Store.User member(String username, String email) {
        // The server outlives a single test, so a member already added under this e-mail is reused
        // instead of added twice.
        Store.User u = server().store().userByName(email);
        return u != null ? u : server().store().addUser(username, email, "secret123");
    }

    private List<Map<String, Object>> myInvites() {
        // Invites are stored as maps; only those whose userId is the signed-in user's are kept.
        return server().store().invites.stream().filter(i -> me.id.equals(i.get("userId"))).collect(Collectors.toList());
    }

    /**
     * Submitting shows a confirmation alert; its positive button sends the invites and the list is
     * expected to finish afterwards.
     */
    static void submitAndConfirm(ContactListActivity list) {
        list.findViewById(R.id.submit).performClick();
        shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(list::isFinishing);
    }

    @Test
    public void deviceContactsGetEmailInvitationsAndAnSms() {
        Store.User alex = member("alexm", "alex.member@example.com");
        ContactListActivity list = openDeviceContacts();
        // Alex is first in PHONE_BOOK; the wait ends once his row carries the member's id, so the
        // server's matching has been applied.
        idleUntil(() -> alex.id.equals(ContactsLoader.contacts.get(0).userId));
        assertEquals(3, ContactsLoader.contacts.size());

        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        // Groups 1 and 2 are Bea and Cal; after expanding them and submitting, the test expects an
        // e-mail invite for Bea and an SMS for Cal, and nothing for Alex, who is already a member.
        groups.expandGroup(1);
        groups.expandGroup(2);
        submitAndConfirm(list);

        // A single invite, because Cal has no e-mail; his phone number goes out as the SMS intent
        // checked below.
        assertEquals(1, myInvites().size());
        assertEquals("bea.friend@example.com", myInvites().get(0).get("email"));
        Intent sms = nextStarted(list);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+15550003", sms.getDataString());
    }

    @Test
    public void contactWhoUsesTheAppIsFollowedAndUnfollowed() {
        Store.User alex = member("alexm", "alex.member@example.com");
        ContactListActivity list = openDeviceContacts();
        idleUntil(() -> alex.id.equals(ContactsLoader.contacts.get(0).userId));

        ExpandableListView groups = list.findViewById(R.id.expandableListView);
        // Builds the row view for group 0 straight from the adapter; a member's row hides the
        // checkbox and offers follow instead.
        View row = ((BaseExpandableListAdapter) groups.getExpandableListAdapter()).getGroupView(0, false, null, groups);
        assertEquals(View.GONE, row.findViewById(R.id.checkbox).getVisibility());
        View follow = row.findViewById(R.id.followUnfollow);
        follow.performClick();
        // Each click toggles following; the loader's list shows the server's answer, and the
        // store's following set is checked after it.
        idleUntil(() -> ContactsLoader.contacts.get(0).following);
        assertTrue(me.following.contains(alex.id));
        follow.performClick();
        idleUntil(() -> !ContactsLoader.contacts.get(0).following);
        assertFalse(me.following.contains(alex.id));
    }

    @Test
    public void rowsRefreshWithTheServersReplyAndCloseTheirPhotos() {
        Store.User alex = member("alexm", "alex.member@example.com");
        // Held in an array so the anonymous stream below can set it.
        boolean[] closed = {false};
        // Registers an empty photo stream for contact 2, Bea, whose close sets the flag; the test
        // expects it closed once rows are redrawn with the server's reply.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(
                Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 2), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY),
                new ByteArrayInputStream(new byte[0]) {
                    @Override public void close() { closed[0] = true; }
                });
        ExpandableListView groups = openDeviceContacts().findViewById(R.id.expandableListView);
        // A visible follow button on some row shows the server's member match has reached the
        // list.
        idleUntil(() -> {
            for (int i = 0; i < groups.getChildCount(); i++) {
                View follow = groups.getChildAt(i).findViewById(R.id.followUnfollow);
                if (follow != null && follow.getVisibility() == View.VISIBLE) return true;
            }
            return false;
        });
        assertTrue(closed[0]);
    }

    @Test
    public void submittingWithNothingSelectedKeepsTheButton() {
        ContactListActivity list = openDeviceContacts();
        list.findViewById(R.id.submit).performClick();
        // With nothing selected the submit button stays enabled and no invite is stored.
        assertTrue(list.findViewById(R.id.submit).isEnabled());
        assertTrue(myInvites().isEmpty());
    }

    @Test
    public void googleContactsAreInvited() {
        Store.User robin = member("robinh", "robin.hale@example.com");
        invite.findViewById(R.id.googlePlusInvite).performClick();
        // The picker's answer with the test account name is what leads the invite screen to start
        // the contact list for Google contacts.
        shadowOf(invite).receiveResult(nextStarted(invite), Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, AccountPicker.TEST_ACCOUNT_NAME));
        ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, nextStarted(invite)).setup().get();
        // Three Google contacts; the first, Robin Hale, matches the member added above and the
        // second matches no one.
        assertEquals(3, ContactsLoader.contacts.size());
        assertEquals("Robin Hale", ContactsLoader.contacts.get(0).displayName);
        assertEquals(robin.id, ContactsLoader.contacts.get(0).userId);
        assertNull(ContactsLoader.contacts.get(1).userId);

        ((ExpandableListView) list.findViewById(R.id.expandableListView)).expandGroup(1);
        submitAndConfirm(list);
        assertEquals(1, myInvites().size());
        assertEquals("sam.ortiz@example.com", myInvites().get(0).get("email"));
        // Unlike the device flow, nothing further is started, so no SMS goes out.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void aResultReachingAScreenWithoutSignInIsDropped() {
        invite.findViewById(R.id.googlePlusInvite).performClick();
        Intent picker = nextStarted(invite);
        // A fresh InviteFriendsActivity receives the picker result that the first screen asked
        // for; it is expected to start nothing.
        InviteFriendsActivity recreated = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        shadowOf(recreated).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, AccountPicker.TEST_ACCOUNT_NAME));
        assertNull(shadowOf(recreated).getNextStartedActivity());
    }
}
