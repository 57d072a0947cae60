package ui.activities;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BiFunction;

import connectivity.ClientAuthenticationRequest;
import connectivity.CreateUserRequest;
import connectivity.PasswordAuthenticationRequest;
import connectivity.UserEntityRequest;
import connectivity.base.BaseServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import selleTia.requestReplyEntities.ClientAuthenticationEntity;
import selleTia.requestReplyEntities.PasswordAuthenticationEntity;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;
import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

/**
 * Users of the tests: put straight into the server's data (signedInUser), or made and signed in
 * through the app's own requests (signUp, logIn, signIn), and requests sent and waited for (send).
 */
public final class AccountTestSupport {
    private static int counter;

    public static final class Account {
        public String id, username, accessToken, refreshToken;
    }

    private AccountTestSupport() {
    }

    /** The data of the server ServerTest started. */
    public static Store store() {
        return ServerTest.server().store();
    }

    /** A username (at most 15 characters) no other test uses. */
    public static String uniqueName(String prefix) {
        return prefix + (System.currentTimeMillis() % 100000) + "_" + (++counter);
    }

    /** A new account on the server, stored in UserSession as SessionHelper.signIn leaves it. */
    public static Store.User signedInUser(String password) {
        String name = uniqueName("u");
        Store.User u = store().addUser(name, name + "@example.com", password);
        UserSession.setUserId(u.id);
        UserSession.setUserAccessToken(store().issue("user", u.id).value);
        UserSession.setRefreshToken(store().issue("refresh", u.id).value);
        UserEntity user = new UserEntity();
        user.userId = u.id;
        user.username = u.username;
        user.email = u.email;
        UserSession.setUser(user);
        return u;
    }

    /** Sends one request built with the given listeners and returns its reply; a server error fails. */
    @SuppressWarnings("unchecked")
    public static <T extends JsonEntity> T send(BiFunction<ServerSuccessListener<T>, ServerErrorListener, BaseServerRequest> make) {
        Object[] reply = new Object[1];
        boolean[] done = {false};
        make.apply((tag, entity) -> {
            reply[0] = entity;
            done[0] = true;
        }, error -> {
            throw new AssertionError("server error: " + (error == null ? null : error.getErrorDescription()));
        }).execute(RuntimeEnvironment.getApplication(), null);
        ServerTest.idleUntil(() -> done[0]);
        return (T) reply[0];
    }

    /** Creates a user under a fresh username (first name Name, last name Tester) and signs it in. */
    public static Account signUp(String name) {
        return signUp(uniqueName(name.toLowerCase()), name, "Tester");
    }

    /** Creates a user with exactly this username (password secret123) and signs it in. */
    public static Account signUp(String username, String firstname, String lastname) {
        Context app = RuntimeEnvironment.getApplication();
        if (UserSession.getClientAccessToken() == null) {
            ClientAuthenticationEntity client = send((s, e) -> new ClientAuthenticationRequest(s, e));
            UserSession.setClientAccessToken(client.getAccessToken());
        }
        send((s, e) -> new CreateUserRequest(app, s, e).setUsername(username).setEmail(username + "@example.com")
                .setPassword("secret123").setFirstname(firstname).setLastname(lastname).setBirthday("1990-03-05"));
        return logIn(username);
    }

    /** Signs a user made by signUp in with its password. */
    public static Account logIn(String username) {
        PasswordAuthenticationEntity auth = send((s, e) -> new PasswordAuthenticationRequest(RuntimeEnvironment.getApplication(), s, e)
                .setUsername(username).setPassword("secret123"));
        Account a = new Account();
        a.username = username;
        a.id = auth.getUserId();
        a.accessToken = auth.getAccessToken();
        a.refreshToken = auth.getRefreshToken();
        signIn(a);
        return a;
    }

    /** Makes the account the session's user, as SessionHelper.signIn does. */
    public static void signIn(Account a) {
        UserSession.setUserId(a.id);
        UserSession.setUserAccessToken(a.accessToken);
        UserSession.setRefreshToken(a.refreshToken);
        UserEntity user = send((s, e) -> new UserEntityRequest(s, e).setIncludeCounts(true).setUserId(a.id));
        UserSession.setUser(user);
    }
}
