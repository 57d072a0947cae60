/*
 * Exercises the skills and places sections of a user's own profile against the stub server. Each
 * test signs up a fresh account, opens ProfileActivity, and waits for the name and for every
 * pending request before opening a section in the fragment container. Picker results are fed back
 * with receiveResult instead of running the real pickers. Assertions read the fragments' getters,
 * the profile summary and the store's user record.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;
import com.evlara.android.databinding.ProfileActivityBinding;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import java.util.Collections;
import java.util.Set;

import org.junit.Test;

import connectivity.UserPlacesNewRequest;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.CategoryEntity;
import stubserver.Store;
import testsupport.ServerTest;
import ui.activities.AccountTestSupport;
import ui.activities.AccountTestSupport.Account;
import ui.activities.ProfileActivity;
import ui.activities.ProfileActivityTest;
import ui.activities.SearchCategoryActivity;

public class CategoriesFragmentTest extends ServerTest {

    /** On my profile I add a skill and a place; both are kept by the server and shown. */
    @Test
    public void addedSkillAndPlaceAreShownOnMyProfile() {
        Account ann = AccountTestSupport.signUp("Ann");
        Store store = AccountTestSupport.store();
        // Any category will do; the test uses whichever one the store's map yields first.
        Store.Category category = store.categories.values().iterator().next();
        ProfileActivity profile = ProfileActivityTest.open(ann.id);
        ProfileActivityBinding b = ProfileActivityTest.binding(profile);
        idleUntil(() -> b.fullName.length() > 0);
        // the sections answer on their own; a late answer would replace what the test adds
        idleUntilRequestsDone();

        b.skillsButton.performClick();
        idleUntil(() -> profile.findViewById(R.id.add) != null);
        profile.findViewById(R.id.add).performClick();
        // nextStarted returns the intent the add button launched, and its class shows that the
        // category picker was opened.
        Intent picker = nextStarted(profile);
        assertEquals(SearchCategoryActivity.class.getName(), picker.getComponent().getClassName());
        CategoryEntity picked = new CategoryEntity();
        picked.setId(category.id);
        picked.setText(category.title);
        // The picked entity carries only the category's id and title, under the extra key the
        // profile reads back.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_radar_entity", picked));
        idleUntil(() -> ((CategoriesFragment) profile.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getCategories().length == 1);
        assertTrue(store.users.get(ann.id).skills.contains(category.id));
        profile.onBackPressed();
        // Once back on the profile, the new skill is expected as child 2 of the skills summary;
        // the places summary is read the same way below.
        idleUntil(() -> category.title.equals(((TextView) b.skillsSection.getChildAt(2)).getText().toString()));

        b.placesButton.performClick();
        idleUntil(() -> profile.findViewById(R.id.addEntry) != null);
        profile.findViewById(R.id.addEntry).performClick();
        shadowOf(profile).receiveResult(nextStarted(profile), Activity.RESULT_OK,
                new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, "Harbour Cafe"));
        idleUntil(() -> ((UserPlacesFragment) profile.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).getPlaces().length == 1);
        assertEquals(1, store.users.get(ann.id).places.size());
        profile.onBackPressed();
        idleUntil(() -> ((TextView) b.placesSection.getChildAt(2)).getText().toString().equals("Harbour Cafe"));
        // The profile's scroll view is shown again after returning from the section.
        assertTrue(b.scrollView.isShown());
    }

    /** Two skills removed before the first removal is answered: exactly those two go. */
    @Test
    public void quickRemovalsRemoveTheTappedSkills() throws InterruptedException {
        Account ann = AccountTestSupport.signUp("Ann");
        Store store = AccountTestSupport.store();
        Set<Integer> skills = store.users.get(ann.id).skills;
        // Categories are added straight into the store's set until it holds three, so the section
        // opens with three rows.
        for (Store.Category c : store.categories.values()) if (skills.size() < 3) skills.add(c.id);
        ProfileActivity profile = ProfileActivityTest.open(ann.id);
        ProfileActivityBinding b = ProfileActivityTest.binding(profile);
        idleUntil(() -> b.fullName.length() > 0);
        idleUntilRequestsDone();
        b.skillsButton.performClick();
        idleUntil(() -> profile.findViewById(R.id.list) != null && ((RecyclerView) profile.findViewById(R.id.list)).getChildCount() == 3);
        RecyclerView list = profile.findViewById(R.id.list);
        CategoriesFragment section = (CategoriesFragment) profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The shown order is kept so the tapped rows can be identified by id later.
        CategoryEntity[] shown = section.getCategories();

        list.getChildAt(0).findViewById(R.id.remove).performClick();
        // the server has removed the first one, but its answer is not shown yet
        while (skills.contains(shown[0].getId())) Thread.sleep(10);
        // The extra pause keeps the first answer pending while the second tap is made.
        Thread.sleep(100);
        // Row 1 still shows shown[1], so the two tapped skills are shown[0] and shown[1], which
        // leaves only shown[2].
        list.getChildAt(1).findViewById(R.id.remove).performClick();
        idleUntilRequestsDone();
        assertEquals(1, section.getCategories().length);
        assertEquals(shown[2].getId(), section.getCategories()[0].getId());
        // Only shown[2] may remain in the server's set; a removal that hit a shifted row would
        // leave a different id.
        assertEquals(Collections.singleton(shown[2].getId()), skills);
    }

    /** Two quick taps on a place's remove button on my profile remove that one place. */
    @Test
    public void aDoubleTappedRemoveTakesOnePlace() {
        Account ann = AccountTestSupport.signUp("Ann");
        // Two places are added through the request layer before the profile opens, so the list
        // starts with two rows.
        for (String name : new String[]{"Harbour Cafe", "City Library"}) {
            PlaceObject place = new PlaceObject();
            place.apiName = "googleplaces";
            place.apiPlaceId = name;
            place.placeName = name;
            send((s, e) -> new UserPlacesNewRequest(s, e).addPlace(place).setUserId(ann.id));
        }
        ProfileActivity profile = ProfileActivityTest.open(ann.id);
        ProfileActivityBinding b = ProfileActivityTest.binding(profile);
        idleUntil(() -> b.fullName.length() > 0);
        idleUntilRequestsDone();

        b.placesButton.performClick();
        // The test waits until the container holds the places fragment before reading the list
        // from its view.
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof UserPlacesFragment);
        RecyclerView list = profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.list);
        idleUntil(() -> list.getChildCount() == 2);
        View remove = list.getChildAt(0).findViewById(R.id.remove);
        // Both clicks land on the same view before any answer is processed, and exactly one of the
        // two places must be removed.
        remove.performClick();
        remove.performClick();
        idleUntilRequestsDone();
        assertEquals(1, AccountTestSupport.store().users.get(ann.id).places.size());
    }
}
