/*
 * Runs the radars tab end to end against the stub server. A signed-in user's radar is shown as a
 * card with its title and a searches count, and its browse button starts the radar's searches
 * screen for that radar id. Its edit button leads to an edit screen whose new title shows on the
 * card once the result is handed back. Its delete button removes the radar from the server and the
 * list, and the tutorial text then shows.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.signedInUser;
import static ui.activities.AccountTestSupport.store;
import static ui.activities.SearchEditActivityTest.clickDialog;
import static ui.activities.SearchEditActivityTest.postSearch;
import static ui.activities.SearchEditActivityTest.screenText;
import static ui.activities.SearchEditActivityTest.start;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import org.junit.Test;

import stubserver.Store;
import testsupport.ServerTest;
import ui.activities.MainActivity;
import ui.activities.RadarEditActivity;
import ui.activities.RadarSearchesActivity;
import ui.activities.RadarSearchesActivityTest;

public class RadarsFragmentTest extends ServerTest {

    @Test
    public void myRadarIsListedWithItsCountThenEditedAndDeleted() {
        // The stub server's store is kept so the test can check after the delete that the server
        // no longer holds the radar.
        Store store = store();
        signedInUser("secret123");
        // The returned radar id is what the browse intent must carry and what the store must lose
        // on delete.
        String radarId = RadarSearchesActivityTest.nokiaRadar();
        // After this post the card's searches count is expected to read 1.
        postSearch(store, "Nokia 3310 in any colour", 11);

        MainActivity main = start(MainActivity.class, new Intent());
        main.showTab(MainActivity.TAB_RADARS);
        // The fragment is found by scanning the fragment manager after showTab; if none matches,
        // radars stays null and the next line fails.
        RadarsFragment radars = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof RadarsFragment) radars = (RadarsFragment) f;
        RecyclerView cards = radars.getView().findViewById(R.id.recyclerView);
        // The list fills only after the server has replied, so the test waits for its one card
        // before reading it.
        idleUntil(() -> cards.getChildCount() == 1);
        View card = cards.getChildAt(0);
        assertEquals("Old phones", ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals("1", ((TextView) card.findViewById(R.id.searchesCount)).getText().toString());
        card.findViewById(R.id.browseButton).performClick();
        // The screen is not launched, only recorded as started, so the test checks the intent's
        // target class and extra instead.
        Intent browse = nextStarted(main);
        assertEquals(RadarSearchesActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals(radarId, browse.getStringExtra("extra_radar_id"));

        card.findViewById(R.id.editRadar).performClick();
        Intent editIntent = nextStarted(main);
        // The edit screen is started by hand with the captured intent, so the same intent can be
        // handed back as the result below.
        RadarEditActivity edit = start(RadarEditActivity.class, editIntent);
        ((EditText) edit.findViewById(R.id.radarTitle)).setText("Old Nokia phones");
        edit.findViewById(R.id.saveRadar).performClick();
        // Saving opens a dialog, which the test answers with its neutral button before the edit
        // screen finishes.
        clickDialog(DialogInterface.BUTTON_NEUTRAL);
        idleUntil(edit::isFinishing);
        // The result is RESULT_CANCELED, yet the test expects the new title on the card.
        shadowOf(main).receiveResult(editIntent, Activity.RESULT_CANCELED, null);
        // The child view is fetched again on every check, because the card may be rebound or
        // replaced when the list refreshes.
        idleUntil(() -> ((TextView) cards.getChildAt(0).findViewById(R.id.title)).getText().toString().equals("Old Nokia phones"));

        cards.getChildAt(0).findViewById(R.id.deleteRadar).performClick();
        // The delete asks for confirmation first; the positive button confirms it.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idleUntil(() -> cards.getAdapter().getItemCount() == 0);
        assertNull(store.radars.get(radarId));
        assertTrue(screenText(main).contains(main.getString(R.string.tutor_radar)));
    }
}
