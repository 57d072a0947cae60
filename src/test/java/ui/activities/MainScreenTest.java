package ui.activities;

import static ui.activities.AccountTestSupport.send;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import application.TestApp;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import connectivity.SearchNewRequest;
import connectivity.base.BaseSearchesRequest;

import selleTia.requestReplyEntities.SearchNewEntity;

import stubserver.Store;
import testsupport.ServerTest;

/** Main-screen tests: users and searches made through the app's own requests. */
@Config(application = TestApp.class)
public abstract class MainScreenTest extends ServerTest {
    protected Store store;

    @Before
    public void keepStore() {
        store = server().store();
    }

    /** Signs a new user with exactly this username up and in; the session then belongs to it. */
    protected static String signIn(String name) {
        return AccountTestSupport.signUp(name, null, null).id;
    }

    /** Signs a user made by signIn in again. */
    protected static String logIn(String name) {
        return AccountTestSupport.logIn(name).id;
    }

    /** Posts a search of the session user ("submitted" or "draft"); returns its id. */
    protected static String postSearch(String title, String status) {
        SearchNewEntity search = send((s, e) -> new SearchNewRequest(new BaseSearchesRequest.SearchRequestParams().setTitle(title)
                .setSearchTypeId(1).setCategories(new int[]{11}).setExpiresIn(3600).setSendType(status), s, e));
        return search.searchId;
    }

    protected static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** True when a TextView under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    /** The shown TextView with this text under root, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
