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

/** Users made and signed in through the app's own requests, for the profile tests. */
public final class TestUsers {
    private static int count;

    public static final class Account {
        public String id, username, accessToken, refreshToken;
    }

    private TestUsers() {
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

    /** Creates a user (first name Name, last name Tester) and signs it in. */
    public static Account signUp(String name) {
        Context app = RuntimeEnvironment.getApplication();
        if (UserSession.getClientAccessToken() == null) {
            ClientAuthenticationEntity client = send((s, e) -> new ClientAuthenticationRequest(s, e));
            UserSession.setClientAccessToken(client.getAccessToken());
        }
        Account a = new Account();
        a.username = name.toLowerCase() + (++count) + (System.nanoTime() % 100000);
        send((s, e) -> new CreateUserRequest(app, s, e).setUsername(a.username).setEmail(a.username + "@test.local")
                .setPassword("secret123").setFirstname(name).setLastname("Tester").setBirthday("1990-03-05"));
        PasswordAuthenticationEntity auth = send((s, e) -> new PasswordAuthenticationRequest(app, s, e)
                .setUsername(a.username).setPassword("secret123"));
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

    /** What the replacement server holds. */
    public static Store store() {
        return ServerTest.server().store();
    }
}
