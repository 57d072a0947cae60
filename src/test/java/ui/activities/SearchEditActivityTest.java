/*
 * Tests the search form end to end against the stub server: creating, validating, saving drafts,
 * adding details and pro options, editing from the card and deleting, plus location and category
 * edge cases. Each test starts signed in as a fresh user, with location permission and a client
 * token set by signIn. The static helpers start, clickValue, chooseType, chooseCategory,
 * latestDialog, clickDialog, postSearch and screenText are also used by the radar tests.
 * fillNewSearch builds the common form, and lastSearch finds what the form saved by scanning the
 * store for the user's searches.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signedInUser;
import static ui.activities.AccountTestSupport.store;
import static ui.activities.AccountTestSupport.uniqueName;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evlara.android.R;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.triggertrap.seekarc.SeekArc;

import connectivity.SearchNewRequest;
import connectivity.base.BaseSearchesRequest;

import customviews.SelectFromListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import selleTia.requestReplyEntities.SearchNewEntity;
import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;
import ui.fragments.ConditionsFragment;
import ui.fragments.DescriptionFragment;
import ui.fragments.LinksFragment;
import ui.fragments.PhotosFragment;
import ui.fragments.PlacesFragment;
import ui.fragments.TagsFragment;

public class SearchEditActivityTest extends ServerTest {

    /**
     * Both are reset before each test; me is the store's own user record, so setting its credits
     * here changes what the server sees, and the server's charges show in it.
     */
    Store store;
    Store.User me;

    @Before
    public void signIn() {
        // Location is granted first so the form can find a place by itself; the geo-IP test denies
        // it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        store = store();
        me = signedInUser("secret123");
        UserSession.setClientAccessToken(store.issue("client", null).value);
    }

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        // setup runs create, start and resume, so the returned activity is on screen.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks the value of a selector row (or a list row). */
    public static void clickValue(SelectFromListView view) {
        // The click goes to valueView, the part of the row that reacts, not to the row itself.
        view.valueView.performClick();
    }

    /** Picks the list entry named text in the list the selector opens (list type 0). */
    public static void chooseType(Activity a, String text) {
        clickValue(a.findViewById(R.id.searchTypeSelector));
        // The list is built after the selector opens it, so the wait needs both the view and at
        // least one child.
        idleUntil(() -> a.findViewById(R.id.entitiesList) != null && ((RecyclerView) a.findViewById(R.id.entitiesList)).getChildCount() > 0);
        RecyclerView list = a.findViewById(R.id.entitiesList);
        for (int i = 0; i < list.getChildCount(); i++) {
            SelectFromListView row = (SelectFromListView) list.getChildAt(i);
            // Every row whose value equals text is clicked; the loop does not stop at the first
            // match.
            if (row.getValue().equals(text)) clickValue(row);
        }
        // The list view leaving the hierarchy shows that the pick closed it.
        idleUntil(() -> a.findViewById(R.id.entitiesList) == null);
    }

    /**
     * Opens SearchCategoryActivity from the selector, types query, taps its first row (or, asNew,
     * the row adding the query as a new category) and hands the result back.
     */
    public static void chooseCategory(Activity a, String query, boolean asNew) {
        clickValue(a.findViewById(R.id.searchCategorySelector));
        Intent request = nextStarted(a);
        SearchCategoryActivity categories = start(SearchCategoryActivity.class, request);
        // The search item exists only once the toolbar menu is inflated, so the test waits before
        // looking it up.
        idleUntil(() -> ((Toolbar) categories.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) MenuItemCompat.getActionView(((Toolbar) categories.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search));
        search.setQuery(query, false);
        RecyclerView rows = categories.findViewById(R.id.recyclerView);
        // With asNew the wait ends at once, because the add row is used instead of a result row.
        idleUntil(() -> rows.getChildCount() > 0 || asNew);
        (asNew ? categories.findViewById(R.id.add_category_layout) : rows.getChildAt(0)).performClick();
        assertTrue(categories.isFinishing());
        // The category screen's result code and intent are delivered to the form, as the framework
        // would on return.
        shadowOf(a).receiveResult(request, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
    }

    public static AlertDialog latestDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Progress dialogs are skipped, so a wait spinner still showing does not count as the
        // dialog a test waits for; a dialog no longer showing also gives null.
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    /** Waits for a dialog (not a progress one) and taps its button (the app's OK dialogs have just the neutral one). */
    public static void clickDialog(int button) {
        idleUntil(() -> latestDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clearing the record before the click means the next wait only sees a dialog shown after
        // this one.
        ShadowAlertDialog.reset();
        dialog.getButton(button).performClick();
        // Idling the main looper runs what the button posts before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A new search form with type Product, category Phones, a title, 2 credits and 1 day to run. */
    SearchEditActivity fillNewSearch(String title) {
        SearchEditActivity a = start(SearchEditActivity.class, new Intent());
        // The credits label matching me.credits shows the form has loaded the user, so the picks
        // below act on a loaded form.
        idleUntil(() -> String.valueOf(me.credits).equals(((TextView) a.findViewById(R.id.creditsLeft)).getText().toString()));
        chooseType(a, "Product");
        chooseCategory(a, "pho", false);
        ((EditText) a.findViewById(R.id.lookingFor)).setText(title);
        // One increase click sets 2 credits, the amount the tests find charged after sending.
        a.findViewById(R.id.willingToPay).findViewById(R.id.increase).performClick();
        ((SeekArc) a.findViewById(R.id.timeAllocated)).setProgress(45);
        return a;
    }

    /** A live search of a new user, sent with the app's SearchNewRequest under that user's token. */
    public static String postSearch(Store store, String title, int categoryId) {
        // The caller's token is kept and put back, so the search is owned by the new user and the
        // session ends unchanged.
        String mine = UserSession.getUserAccessToken();
        // uniqueName and newId keep the username and email apart from every other user in the
        // store.
        Store.User owner = store.addUser(uniqueName("o"), store.newId() + "@example.com", "secret123");
        UserSession.setUserAccessToken(store.issue("user", owner.id).value);
        SearchNewEntity search = send((s, e) -> new SearchNewRequest(new BaseSearchesRequest.SearchRequestParams()
                .setSearchTypeId(1).setCategories(new int[]{categoryId}).setTitle(title).setSendType("submitted"), s, e));
        UserSession.setUserAccessToken(mine);
        return search.searchId;
    }

    Store.Search lastSearch() {
        Store.Search last = null;
        // The last of the user's searches met while iterating wins, and null means the user has
        // none.
        for (Store.Search x : store.searches.values()) if (me.id.equals(x.ownerId)) last = x;
        return last;
    }

    @Test
    public void createsASearchWithTypeCategoryTitleCreditsAndExpiry() {
        me.credits = 5;
        SearchEditActivity a = fillNewSearch("Old Nokia 3310 phone");
        a.findViewById(R.id.evlaraIt).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(a.isFinishing());

        Store.Search x = lastSearch();
        assertEquals("Old Nokia 3310 phone", x.title);
        assertEquals(1, x.searchTypeId);
        assertEquals(11, (int) x.categories.get(0));
        // 2 credits spent from 5 leaves the 3 checked below.
        assertEquals(2, x.credits);
        // 1 day to run is 86400 seconds.
        assertEquals(86400, x.duration);
        assertEquals("submitted", x.status);
        assertEquals(3, me.credits);
    }

    @Test
    public void aTitleShorterThanTenCharactersIsRefused() {
        SearchEditActivity a = fillNewSearch("Nokia");
        a.findViewById(R.id.evlaraIt).performClick();
        idleUntil(() -> latestDialog() != null);
        // The refusal dialog shows error_title_too_short: Nokia has 5 characters, under the 10
        // required, and nothing is saved.
        assertEquals(a.getString(R.string.error_title_too_short), shadowOf(latestDialog()).getMessage());
        assertEquals(null, lastSearch());
    }

    @Test
    public void withoutEnoughCreditsTheSearchIsSavedAsDraftAndCreditsOpen() {
        me.credits = 0;
        SearchEditActivity a = fillNewSearch("Old Nokia 3310 phone");
        a.findViewById(R.id.evlaraIt).performClick();
        // With 0 credits and 2 asked, the search is saved as a draft and CreditsActivity opens to
        // buy exactly the 2 missing credits, with the draft's id to resend afterwards.
        clickDialog(DialogInterface.BUTTON_NEUTRAL);

        Store.Search x = lastSearch();
        assertEquals("draft", x.status);
        Intent credits = nextStarted(a);
        assertEquals(CreditsActivity.class.getName(), credits.getComponent().getClassName());
        assertEquals(2, credits.getIntExtra("extra_set_credits_to_buy", 0));
        assertEquals(x.id, credits.getStringExtra("extra_search_id_to_resend"));
    }

    /** Every text shown in the activity's windows, pages off screen included. */
    public static String screenText(Activity a) {
        // Walks the decor view depth first and joins each TextView's text with newlines;
        // visibility is never checked, so hidden and off-screen views count too.
        StringBuilder out = new StringBuilder();
        collect(a.getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(View v, StringBuilder out) {
        // EditTexts are TextViews, so typed field content is included along with labels.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The tab of the details fragment of this class, once the details are shown. */
    static <F extends Fragment> F tab(SearchEditActivity a, Class<F> type) {
        // Call only after moreDetails has opened the details, since the lookup of details_fragment
        // is not checked for null.
        Fragment details = a.getSupportFragmentManager().findFragmentByTag("details_fragment");
        for (Fragment f : details.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    /** Answers the activity the last one started for a result. */
    static void answer(Activity a, Intent result) {
        // The pending request is the one nextStarted returns, so this must follow the click that
        // started it.
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailsConditionsDescriptionPhotoPlacesLinkAndTagsGoWithTheSearch() {
        // The photo tab takes a picture, so camera and storage permissions are granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        me.credits = 5;
        SearchEditActivity a = fillNewSearch("Old Nokia 3310 phone");
        // Choosing a category again with asNew adds Retro handsets as a new category and replaces
        // Phones.
        chooseCategory(a, "Retro handsets", true);
        // The place the form finds by itself must be in before the details open; it becomes
        // places[0], Paris, France, and the Louvre added later becomes places[1].
        idleUntil(() -> a.getPlaces().length == 1);
        a.findViewById(R.id.moreDetails).performClick();
        idleUntil(() -> tab(a, LinksFragment.class) != null && tab(a, LinksFragment.class).getView() != null);

        View conditions = tab(a, ConditionsFragment.class).getView();
        conditions.findViewById(R.id.mustBe).performClick();
        idleUntil(() -> conditions.findViewById(R.id.text) != null);
        EditText condition = conditions.findViewById(R.id.text);
        condition.requestFocus();
        // The text is set between gaining and losing focus, as a user's typing would be.
        condition.setText("Battery still holds a charge");
        condition.clearFocus();
        ((EditText) tab(a, DescriptionFragment.class).getView().findViewById(R.id.textInput)).setText("Any colour will do");
        ((EditText) tab(a, TagsFragment.class).getView().findViewById(R.id.textInput)).setText("nokia,retro");
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setText("http://phones.example/3310");
        View links = tab(a, LinksFragment.class).getView();
        // pasteEntry adds a link row from the clipboard text set just above.
        links.findViewById(R.id.pasteEntry).performClick();
        idleUntil(() -> links.findViewById(R.id.text) != null);
        tab(a, PhotosFragment.class).getView().findViewById(R.id.takePicture).performClick();
        // Answers the camera intent the photo tab started with an 8 by 8 bitmap, giving the one
        // attachment asserted below.
        answer(a, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        tab(a, PlacesFragment.class).getView().findViewById(R.id.addEntry).performClick();
        answer(a, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, "Louvre").putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, "Rue de Rivoli, Paris"));
        // Back leaves the details for the main form, where the send button is.
        a.onBackPressed();
        a.findViewById(R.id.evlaraIt).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        idleUntil(a::isFinishing);

        Store.Search x = lastSearch();
        assertEquals("Retro handsets", store.categories.get(x.categories.get(0)).title);
        assertEquals("Battery still holds a charge", x.conditions.get(0).get("text").getAsString());
        assertEquals("Any colour will do", x.description);
        assertEquals(1, x.attachments.size());
        assertEquals("Paris, France", x.places.get(0).get("formattedAddress").getAsString());
        assertEquals("Louvre", x.places.get(1).get("name").getAsString());
        // Lists are compared through toString, so both their order and the bracketed format count.
        assertEquals("[http://phones.example/3310]", x.links.toString());
        assertEquals("[nokia, retro]", x.tags.toString());
        // Opening the card for the saved id checks that every part comes back from the server, not
        // just that it is stored.
        CardActivity card = start(CardActivity.class, new Intent().putExtra("arg_search_id", x.id));
        idleUntil(() -> screenText(card).contains("Louvre"));
        String shown = screenText(card);
        // Each part is its own assert message, so a failure names the missing text.
        for (String part : new String[]{"Old Nokia 3310 phone", "Product", "Retro handsets", "Battery still holds a charge", "Any colour will do", "http://phones.example/3310", "Paris"})
            assertTrue(part, shown.contains(part));
    }

    /** A link is cleared and the next one tapped: the other links stay as they were, and the focus
     * does not jump to the last one. */
    @Test
    public void clearingALinkKeepsTheOthersAndTheFocus() {
        SearchEditActivity a = fillNewSearch("Old Nokia 3310 phone");
        a.findViewById(R.id.moreDetails).performClick();
        idleUntil(() -> tab(a, LinksFragment.class) != null && tab(a, LinksFragment.class).getView() != null);
        View links = tab(a, LinksFragment.class).getView();
        RecyclerView list = links.findViewById(R.id.list);
        for (String link : new String[]{"http://a.example", "http://b.example", "http://c.example"}) {
            ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setText(link);
            links.findViewById(R.id.pasteEntry).performClick();
            // Each paste gets 300 ms of main-looper time, so the list holds all three rows before
            // the count check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(3, list.getChildCount());
        EditText first = list.getChildAt(0).findViewById(R.id.text);
        first.requestFocus();
        // Emptying the first link and then moving focus removes it, leaving b and c; the row now
        // at index 1, c, the last one, must not take the focus.
        first.setText("");
        list.getChildAt(1).findViewById(R.id.text).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("[http://b.example, http://c.example]", Arrays.toString(tab(a, LinksFragment.class).getLinks()));
        assertFalse(list.getChildAt(1).findViewById(R.id.text).isFocused());
    }

    @Test
    public void proOptionsAndAnInvitedFollowingGoWithTheSearch() {
        me.credits = 5;
        Store.User ann = store.addUser(uniqueName("ann"), "ann" + me.id + "@example.com", "secret123");
        Store.User bob = store.addUser(uniqueName("bob"), "bob" + me.id + "@example.com", "secret123");
        // Following Ann and Bob is what makes the invite list show two users.
        me.following.add(ann.id);
        me.following.add(bob.id);
        SearchEditActivity a = fillNewSearch("Old Nokia 3310 phone");
        a.findViewById(R.id.goPro).performClick();
        // goPro adds pro_fragment, and the option taps below need it visible.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("pro_fragment").isVisible());
        a.findViewById(R.id.anonymousImage).performClick();
        a.findViewById(R.id.invitedOnlyImage).performClick();
        ((RatingBar) a.findViewById(R.id.rating)).setRating(3);
        a.findViewById(R.id.addInvitedUser).performClick();
        RecyclerView users = a.findViewById(R.id.recyclerView);
        // The invite list shows the two followed users before any filtering.
        idleUntil(() -> users.getChildCount() == 2);
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        idleUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        ((SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search))).setQuery(bob.username, false);
        // typing filters the list with no wait dialog coming up over the field
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
        // Typing Bob's username narrows the rows to one, his.
        idleUntil(() -> users.getChildCount() == 1);
        users.getChildAt(0).findViewById(R.id.userName).performClick();
        // Back twice returns from the invite list and the pro options to the form, where the send
        // button is.
        a.onBackPressed();
        a.onBackPressed();
        a.findViewById(R.id.evlaraIt).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);

        Store.Search x = lastSearch();
        // hideFinds was never tapped, so it stays false while the two tapped options are true.
        assertTrue(x.anonymous && x.invitedUsersOnly && !x.hideFinds);
        // The rating of 3 is stored as the finders' minimum rank.
        assertEquals(3, x.finderMinRank);
        assertEquals("[" + bob.id + "]", x.invitedUsers.toString());
    }

    @Test
    public void aDraftIsSubmittedExtendedThenDeletedFromItsCard() {
        me.credits = 5;
        SearchEditActivity a = fillNewSearch("Old Nokia 3310 phone");
        // Saving as a draft charges nothing, so the credits stay at 5.
        a.findViewById(R.id.saveAsDraft).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        Store.Search x = lastSearch();
        assertEquals("draft", x.status);
        assertEquals(5, me.credits);

        SearchEditActivity edit = editFromCard(x);
        ((EditText) edit.findViewById(R.id.lookingFor)).setText("Old Nokia 3310 phone, boxed");
        edit.findViewById(R.id.evlaraIt).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        // Submitting the edited draft charges its 2 credits: 5 to 3.
        assertEquals("submitted", x.status);
        assertEquals("Old Nokia 3310 phone, boxed", x.title);
        assertEquals(3, me.credits);

        edit = editFromCard(x);
        // Opening a submitted search for editing makes it a draft again on the server, and the
        // wait checks that before the edit goes on.
        idleUntil(() -> "draft".equals(x.status));
        ((SeekArc) edit.findViewById(R.id.timeAllocated)).setProgress(100);
        edit.findViewById(R.id.evlaraIt).performClick();
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("submitted", x.status);
        // The full arc at progress 100 is 21 days: 21 × 86400 = 1814400 seconds.
        assertEquals(1814400, x.duration);

        CardActivity card = start(CardActivity.class, new Intent().putExtra("arg_search_id", x.id));
        idleUntil(() -> card.findViewById(R.id.left_button).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.left_button).performClick();
        // Deleting asks for confirmation with a positive button, unlike the neutral OK dialogs.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idleUntil(card::isFinishing);
        assertEquals(null, store.searches.get(x.id));
        // Deleting the submitted search gives back its 2 credits: 3 to 5.
        assertEquals(5, me.credits);
    }

    /** Opens the search's card and its edit button, and starts the edit screen it asks for. */
    SearchEditActivity editFromCard(Store.Search x) {
        CardActivity card = start(CardActivity.class, new Intent().putExtra("arg_search_id", x.id));
        // right_button becomes visible once the card has loaded the user's own search; clicking it
        // starts the edit screen.
        idleUntil(() -> card.findViewById(R.id.right_button).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.right_button).performClick();
        SearchEditActivity edit = start(SearchEditActivity.class, nextStarted(card));
        idleUntil(() -> edit.findViewById(R.id.lookingFor) != null);
        return edit;
    }

    @Test
    public void withoutLocationPermissionThePlaceComesFromGeoIp() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SearchEditActivity a = start(SearchEditActivity.class, new Intent());
        // The denied answer is passed straight to the permission callback, as if the system dialog
        // had been refused.
        a.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        idleUntil(() -> a.getPlaces().length == 1);
        // With location denied, the place comes from the geo-IP lookup, which the stub server
        // answers with London, United Kingdom.
        assertEquals("London, United Kingdom", a.getPlaces()[0].formattedAddress);
    }

    @Test
    public void aLateCategoryReplyDoesNotRefillTheClearedList() {
        SearchEditActivity a = start(SearchEditActivity.class, new Intent());
        clickValue(a.findViewById(R.id.searchCategorySelector));
        SearchCategoryActivity categories = start(SearchCategoryActivity.class, nextStarted(a));
        Toolbar toolbar = categories.findViewById(R.id.toolbar);
        idleUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        search.setQuery("pho", false);
        // Clearing the query right after typing leaves the pho reply to arrive late; once every
        // request is done, the list must still be empty.
        search.setQuery("", false);
        idleUntilRequestsDone();
        assertEquals(0, ((RecyclerView) categories.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void leavingBeforeTheLocationClientConnectsIsNoCrash() {
        // Only create and start run, so the activity stops without ever being resumed.
        ActivityController<SearchEditActivity> controller = Robolectric.buildActivity(SearchEditActivity.class, new Intent()).create().start();
        controller.stop();
        // No place was found before leaving, so the form holds none.
        assertEquals(0, controller.get().getPlaces().length);
    }
}
