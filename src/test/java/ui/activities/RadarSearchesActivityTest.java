/*
 * Checks that a radar's screen lists only the live searches that match its type, category and
 * words. Four searches are posted by fresh users: one matching, one holding the excluded word
 * broken, one without nokia, and one in category 22; only the first may show. A new intent for a
 * second radar must then replace the list on the same activity instance.
 */
package ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signedInUser;
import static ui.activities.AccountTestSupport.store;
import static ui.activities.SearchEditActivityTest.postSearch;
import static ui.activities.SearchEditActivityTest.screenText;

import android.content.Intent;

import connectivity.RadarNewRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import selleTia.requestReplyEntities.RadarNewEntity;
import stubserver.Store;
import testsupport.ServerTest;

public class RadarSearchesActivityTest extends ServerTest {

    /** A radar of the signed-in user made with the app's RadarNewRequest: phones with "nokia", not "broken". */
    public static String nokiaRadar() {
        // Type 1 and category 11 match what postSearch sends, so only the words and the category
        // decide which posted searches fit.
        RadarNewEntity radar = send((s, e) -> new RadarNewRequest(s, e).setSearchTypeId(1).setCategoryId(11)
                .setTitle("Old phones").setInclude("nokia").setExclude("broken"));
        return radar.radarId;
    }

    @Test
    public void theRadarShowsJustTheSearchesWithItsWordsTypeAndCategory() {
        Store store = store();
        signedInUser("secret123");
        String radarId = nokiaRadar();
        // postSearch creates each search under a new owner, so none of them belongs to the
        // signed-in user.
        postSearch(store, "Nokia 3310 in any colour", 11);
        postSearch(store, "Broken Nokia for spare parts", 11);
        postSearch(store, "Samsung flip phone wanted", 11);
        postSearch(store, "Nokia 6310 car kit", 22);

        ActivityController<RadarSearchesActivity> controller = Robolectric.buildActivity(RadarSearchesActivity.class,
                new Intent().putExtra("extra_radar_id", radarId)).setup();
        RadarSearchesActivity a = controller.get();
        // The negative checks are read at the moment the matching search appears on screen.
        idleUntil(() -> screenText(a).contains("Nokia 3310 in any colour"));
        String shown = screenText(a);
        assertFalse(shown.contains("Broken Nokia"));
        assertFalse(shown.contains("Samsung"));
        assertFalse(shown.contains("car kit"));
        assertTrue(shown.contains("Nokia 3310"));

        // A new intent for another radar lists that radar's searches.
        RadarNewEntity samsung = send((s, e) -> new RadarNewRequest(s, e).setSearchTypeId(1).setCategoryId(11)
                .setTitle("Flip phones").setInclude("samsung"));
        // newIntent goes to the same activity a, so that screen must drop the Nokia results and
        // load the Samsung radar's.
        controller.newIntent(new Intent().putExtra("extra_radar_id", samsung.radarId));
        idleUntil(() -> screenText(a).contains("Samsung flip phone wanted"));
        assertFalse(screenText(a).contains("Nokia 3310"));
    }
}
