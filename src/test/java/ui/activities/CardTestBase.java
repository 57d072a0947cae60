package ui.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.ClientAuthenticationRequest;
import connectivity.CreateUserRequest;
import connectivity.FindNewRequest;
import connectivity.PasswordAuthenticationRequest;
import connectivity.SearchNewRequest;
import connectivity.SearchOrFindAttachmentImageUploadRequest;
import connectivity.UserEntityRequest;
import connectivity.base.BaseSearchesRequest;
import connectivity.base.BaseServerRequest;
import connectivity.listeners.ServerSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import selleTia.enums.ConditionType;
import selleTia.enums.SubmitStatus;
import selleTia.requestObjects.ConditionObject;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.ClientAuthenticationEntity;
import selleTia.requestReplyEntities.FileObject;
import selleTia.requestReplyEntities.NewFindEntity;
import selleTia.requestReplyEntities.PasswordAuthenticationEntity;
import selleTia.requestReplyEntities.SearchNewEntity;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;

import stubserver.Store;

import testsupport.ServerTest;

/**
 * A search and its finds: a searcher and a finder made through the app's own requests (sign-up,
 * password sign-in, user fetch), and a live search of the searcher with a condition, a link and
 * a place. signInAs switches the app's session between them.
 */
public abstract class CardTestBase extends ServerTest {
    private static int counter = 0;

    protected static final class TestUser {
        public String id, username, token;
        public UserEntity entity;
    }

    protected TestUser searcher, finder;
    protected String searchId;
    protected static final String TITLE = "Looking for a red bicycle";

    @Before
    public void makeUsersAndSearch() {
        ClientAuthenticationEntity client = (ClientAuthenticationEntity) send(l -> new ClientAuthenticationRequest(l, null));
        UserSession.setClientAccessToken(client.getAccessToken());
        searcher = newUser("seeker");
        finder = newUser("finder");
        signInAs(searcher);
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
        searchId = ((SearchNewEntity) send(l -> new SearchNewRequest(params, l, null))).searchId;
        assertNotNull(searchId);
    }

    /** Signs a fresh user up and in with the app's requests. */
    protected TestUser newUser(String prefix) {
        TestUser user = new TestUser();
        user.username = prefix + (++counter) + System.nanoTime() % 100000;
        send(l -> new CreateUserRequest(RuntimeEnvironment.getApplication(), l, null)
                .setUsername(user.username).setEmail(user.username + "@mail.example").setPassword("secret123"));
        PasswordAuthenticationEntity auth = (PasswordAuthenticationEntity) send(l ->
                new PasswordAuthenticationRequest(RuntimeEnvironment.getApplication(), l, null)
                        .setUsername(user.username).setPassword("secret123"));
        user.id = auth.getUserId();
        user.token = auth.getAccessToken();
        signInAs(user);
        user.entity = (UserEntity) send(l -> new UserEntityRequest(l, null).setIncludeCounts(true).setUserId(user.id));
        UserSession.setUser(user.entity);
        return user;
    }

    /** Makes the user the signed-in one, as SessionHelper.signIn leaves the session. */
    protected static void signInAs(TestUser user) {
        UserSession.setUserId(user.id);
        UserSession.setUserAccessToken(user.token);
        if (user.entity != null) {
            UserSession.setUser(user.entity);
        }
    }

    /** Runs one request of the app and waits for its reply entity (null for empty replies). */
    protected static JsonEntity send(Function<ServerSuccessListener, BaseServerRequest> request) {
        final AtomicReference<JsonEntity> reply = new AtomicReference<>();
        final AtomicBoolean done = new AtomicBoolean();
        request.apply((tag, entity) -> {
            reply.set(entity);
            done.set(true);
        }).execute(RuntimeEnvironment.getApplication(), null);
        idleUntil(done::get);
        return reply.get();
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
        return (FileObject) send(l -> new SearchOrFindAttachmentImageUploadRequest(null, searchesOrFinds, id,
                pictureFile(), 1, null, l, null));
    }

    /** The signed-in user offers a find through the app's request and gets its id. */
    protected String offerFind(String description) {
        return ((NewFindEntity) send(l -> new FindNewRequest(l, null).setSearchId(searchId)
                .setDescription(description).setStatus(SubmitStatus.SUBMITTED))).findId;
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

    /** What the replacement server holds. */
    protected static Store store() {
        return server().store();
    }
}
