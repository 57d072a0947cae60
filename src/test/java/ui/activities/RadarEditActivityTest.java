/*
 * Creates a radar through RadarEditActivity, reusing the search form helpers from
 * SearchEditActivityTest to pick the type and the category. addWords fills an include or exclude
 * list by opening that row's word editor, adding each word and going back. The save shows an OK
 * dialog that must be dismissed before the activity finishes. The saved radar is then checked
 * field by field in the store.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.signedInUser;
import static ui.activities.AccountTestSupport.store;
import static ui.activities.SearchEditActivityTest.chooseCategory;
import static ui.activities.SearchEditActivityTest.chooseType;
import static ui.activities.SearchEditActivityTest.clickDialog;
import static ui.activities.SearchEditActivityTest.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.evlara.android.R;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;

import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

public class RadarEditActivityTest extends ServerTest {

    /** Opens the word list of an include/exclude row, adds the words and goes back to the form. */
    static void addWords(RadarEditActivity a, int row, String... words) {
        // The word editor opens from the edit button inside the given row, so row decides which
        // list receives the words.
        a.findViewById(row).findViewById(R.id.radarIncludeExcludeEdit).performClick();
        for (String word : words) {
            ((EditText) a.findViewById(R.id.newCondition)).setText(word);
            // Each word is typed into newCondition and added on its own, so the list keeps the
            // order of the arguments.
            a.findViewById(R.id.addCondition).performClick();
        }
        // Back closes the word editor and returns to the radar form, keeping the added words.
        a.onBackPressed();
    }

    @Test
    public void aRadarIsCreatedWithTypeCategoryTitleWordsAndPlace() {
        Store store = store();
        Store.User me = signedInUser("secret123");
        UserSession.setClientAccessToken(store.issue("client", null).value);
        RadarEditActivity a = start(RadarEditActivity.class, new Intent());
        chooseType(a, "Product");
        // The first row for the query pho is category 11, as asserted below.
        chooseCategory(a, "pho", false);
        ((EditText) a.findViewById(R.id.radarTitle)).setText("Old phones");
        addWords(a, R.id.includeList, "nokia", "ericsson");
        addWords(a, R.id.excludeList, "broken");
        a.findViewById(R.id.addRemovePlace).performClick();
        // The picked place has no known phone number.
        shadowOf(a).receiveResult(nextStarted(a), Activity.RESULT_OK, new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, "Louvre")
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_LATITUDE, 48.86).putExtra(PlaceAutocomplete.EXTRA_PLACE_LONGITUDE, 2.34));
        a.findViewById(R.id.saveRadar).performClick();
        // The save ends with an OK dialog whose only button is the neutral one.
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        idleUntil(a::isFinishing);

        // Only one radar is created in this test, so the first stored value is taken as the new
        // one.
        Store.Radar radar = store.radars.values().iterator().next();
        assertEquals(me.id, radar.ownerId);
        assertEquals("Old phones", radar.title);
        assertEquals(1, radar.searchTypeId);
        assertEquals(11, radar.categoryId);
        // The two include words come back joined by a comma and a space, in the order they were
        // added.
        assertEquals("nokia, ericsson", radar.include);
        assertEquals("broken", radar.exclude);
        assertEquals("Louvre", radar.place.get("name").getAsString());
    }
}
