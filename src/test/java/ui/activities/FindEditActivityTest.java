/*
 * Tests offering and editing a find from a search card, reading the stub server's store to judge
 * the result. Each test signs in the finder, opens the card through CardTestBase helpers, checks
 * the request code and extra of the activity the card starts for a result, then builds
 * FindEditActivity from that same intent with open. The test fills the form, waits for the editor
 * to finish and reads the stored find. The second test goes on to delete the find from the card
 * after confirming a dialog.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.evlara.android.R;

import connectivity.SearchOnItAddRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

public class FindEditActivityTest extends CardTestBase {

    /** A user on it offers a find with a description and a photo taken with the camera. */
    @Test
    public void offersFindWithPicture() {
        signIn(finder);
        // Puts the finder on the search with searchId through the app's own request before the
        // card is opened.
        send((s, e) -> new SearchOnItAddRequest(s, e).setSearchId(searchId));
        CardActivity card = openCard(0);
        click(card.findViewById(R.id.centerButton));
        ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        // A new find is started with request code 1; editing an existing one uses 2, as the second
        // test checks.
        assertEquals(1, started.requestCode);
        assertEquals(searchId, started.intent.getStringExtra("extra_search_id"));

        FindEditActivity edit = open(started.intent);
        ((EditText) edit.findViewById(R.id.textInput)).setText("A red one at the flea market");
        // Camera and storage permissions are granted before the tap, so the next started activity
        // for a result is the camera intent read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit.findViewById(R.id.takePicture));
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        // Answers the camera request with an 8 by 8 bitmap under the "data" extra; it becomes the
        // single attachment checked at the end.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(edit.findViewById(R.id.submit));
        // The store is read only after the editor finishes, since submission does not complete
        // within the click.
        idleUntil(edit::isFinishing);

        // The search holds find ids; its first id is looked up in the store's finds map.
        Store.Find find = store().finds.get(store().searches.get(searchId).finds.get(0));
        assertEquals(finder.id, find.ownerId);
        assertEquals("A red one at the flea market", find.description);
        assertEquals("submitted", find.status);
        assertEquals(1, find.attachments.size());
    }

    /** The finder edits the find (request code 2), then deletes it from the card. */
    @Test
    public void editsAndDeletesMyFind() {
        signIn(finder);
        String findId = offerFind("A red one");
        CardActivity card = openCard(0);
        // For the find's owner the card's right button is labelled edit and its left button
        // delete.
        assertEquals(card.getString(R.string.searchCard_editFind), text(card, R.id.right_text));
        click(card.findViewById(R.id.right_button));
        ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(2, started.requestCode);
        assertEquals(findId, started.intent.getStringExtra("extra_find_id"));

        FindEditActivity edit = open(started.intent);
        EditText description = edit.findViewById(R.id.textInput);
        // The editor comes up filled with the stored description.
        assertEquals("A red one", description.getText().toString());
        description.setText("A red one, with a bell");
        // Saving as draft stores status "draft", where submit in the first test stored
        // "submitted".
        click(edit.findViewById(R.id.saveAsDraft));
        idleUntil(edit::isFinishing);
        assertEquals("A red one, with a bell", store().finds.get(findId).description);
        assertEquals("draft", store().finds.get(findId).status);

        assertEquals(card.getString(R.string.delete_find), text(card, R.id.left_text));
        click(card.findViewById(R.id.left_button));
        // Deletion waits for the confirmation dialog; its positive button sends it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the find is gone from the store, then checks the search's id list was
        // emptied of it too.
        idleUntil(() -> !store().finds.containsKey(findId));
        assertFalse(store().searches.get(searchId).finds.contains(findId));
    }

    /**
     * Builds the editor with the card's intent so its extras arrive, then waits until both the
     * text input and the take-picture view exist before the test touches them.
     */
    private static FindEditActivity open(Intent intent) {
        FindEditActivity edit = Robolectric.buildActivity(FindEditActivity.class, intent).setup().get();
        idleUntil(() -> edit.findViewById(R.id.textInput) != null && edit.findViewById(R.id.takePicture) != null);
        return edit;
    }
}
