package ui.activities;

import static org.junit.Assert.assertNotNull;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.signUp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.FindNewRequest;
import connectivity.SearchNewRequest;
import connectivity.SearchOrFindAttachmentImageUploadRequest;
import connectivity.base.BaseSearchesRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import selleTia.enums.ConditionType;
import selleTia.enums.SubmitStatus;
import selleTia.requestObjects.ConditionObject;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.FileObject;
import selleTia.requestReplyEntities.NewFindEntity;
import selleTia.requestReplyEntities.SearchNewEntity;

import testsupport.ServerTest;

import ui.activities.AccountTestSupport.Account;

/**
 * A search and its finds: a searcher and a finder made through the app's own requests
 * (AccountTestSupport.signUp), and a live search of the searcher with a condition, a link and
 * a place. AccountTestSupport.signIn switches the app's session between them.
 */
public abstract class CardTestBase extends ServerTest {
    protected Account searcher, finder;
    protected String searchId;
    protected static final String TITLE = "Looking for a red bicycle";

    @Before
    public void makeUsersAndSearch() {
        searcher = signUp("Seeker");
        finder = signUp("Finder");
        signIn(searcher);
        PlaceObject place = new PlaceObject();
        place.placeName = "Central station";
        place.formattedAddress = "1 Station Road";
        place.latitude = 52.37;
        place.longitude = 4.89;
        BaseSearchesRequest.SearchRequestParams params = new BaseSearchesRequest.SearchRequestParams()
                .setSearchTypeId(1).setTitle(TITLE).setSendType("submitted").setWillingToPay(0)
                .setDescription("Any size will do").setLinks(new String[]{"http://bikes.example/red"})
                .setPlaces(new PlaceObject[]{place})
                .setConditions(new ConditionObject[]{new ConditionObject(ConditionType.MUST, "Red frame")})
                .setNewCategoryName("Bicycles");
        SearchNewEntity search = send((s, e) -> new SearchNewRequest(params, s, e));
        searchId = search.searchId;
        assertNotNull(searchId);
    }

    /** A small picture file, as the camera or the gallery would give one. */
    protected static File pictureFile() {
        try {
            File file = File.createTempFile("picture", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Uploads a picture to the search (or "finds", id) as App.uploadFiles does. */
    protected static FileObject upload(String searchesOrFinds, String id) {
        return send((s, e) -> new SearchOrFindAttachmentImageUploadRequest(null, searchesOrFinds, id,
                pictureFile(), 1, null, s, e));
    }

    /** The signed-in user offers a find through the app's request and gets its id. */
    protected String offerFind(String description) {
        NewFindEntity find = send((s, e) -> new FindNewRequest(s, e).setSearchId(searchId)
                .setDescription(description).setStatus(SubmitStatus.SUBMITTED));
        return find.findId;
    }

    /** Opens the card of the search as CardActivity's callers do and waits for its tabs. */
    protected CardActivity openCard(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("arg_search_id", searchId).putExtra("arg_tab_to_open", tab);
        ActivityController<CardActivity> controller = Robolectric.buildActivity(CardActivity.class, intent).setup();
        CardActivity card = controller.get();
        idleUntil(() -> card.viewPager != null && !text(card, R.id.search_title).isEmpty());
        return card;
    }

    /** The text of the first view with this id on the screen ("" when there is none). */
    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
    }
}
