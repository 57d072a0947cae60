package ui.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import application.TestApp;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import connectivity.ClientAuthenticationRequest;
import connectivity.CreateUserRequest;
import connectivity.PasswordAuthenticationRequest;
import connectivity.SearchNewRequest;
import connectivity.UserEntityRequest;
import connectivity.base.BaseSearchesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.AuthenticationEntity;
import selleTia.requestReplyEntities.PasswordAuthenticationEntity;
import selleTia.requestReplyEntities.SearchNewEntity;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

/** Main-screen tests: users and searches made through the app's own requests. */
@Config(application = TestApp.class)
public abstract class MainScreenTest extends ServerTest {
    protected Store store;
    private static Object[] reply;

    @Before
    public void keepStore() {
        store = server().store();
    }

    protected static ServerSuccessListener kept() {
        reply = null;
        return new ServerSuccessListener() {
            @Override
            public void onSuccessResponse(String tag, JsonEntity entity) {
                reply = new Object[]{entity};
            }
        };
    }

    protected static ServerErrorListener failed() {
        return error -> reply = new Object[]{new AssertionError("server error " + error.getErrorDescription())};
    }

    @SuppressWarnings("unchecked")
    protected static <T> T await() {
        idleUntil(() -> reply != null);
        if (reply[0] instanceof AssertionError) throw (AssertionError) reply[0];
        return (T) reply[0];
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs a new user up and in; the session then belongs to it. */
    protected static String signIn(String name) {
        new ClientAuthenticationRequest(kept(), failed()).execute(app(), null);
        UserSession.setClientAccessToken(((AuthenticationEntity) await()).getAccessToken());
        new CreateUserRequest(app(), kept(), failed()).setUsername(name).setEmail(name + "@example.com")
                .setPassword("secret123").execute(app(), null);
        await();
        return logIn(name);
    }

    /** Signs a user made by signIn in again. */
    protected static String logIn(String name) {
        new PasswordAuthenticationRequest(app(), kept(), failed()).setUsername(name).setPassword("secret123").execute(app(), null);
        PasswordAuthenticationEntity auth = await();
        UserSession.setUserId(auth.getUserId());
        UserSession.setUserAccessToken(auth.getAccessToken());
        UserSession.setRefreshToken(auth.getRefreshToken());
        new UserEntityRequest(kept(), failed()).setIncludeCounts(true).setUserId(auth.getUserId()).execute(app(), null);
        UserSession.setUser((UserEntity) await());
        return auth.getUserId();
    }

    /** Posts a search of the session user ("submitted" or "draft"); returns its id. */
    protected static String postSearch(String title, String status) {
        new SearchNewRequest(new BaseSearchesRequest.SearchRequestParams().setTitle(title).setSearchTypeId(1)
                .setCategories(new int[]{11}).setExpiresIn(3600).setSendType(status), kept(), failed()).execute(app(), null);
        return ((SearchNewEntity) await()).searchId;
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
