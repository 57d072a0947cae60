package ui.activities;

import selleTia.requestReplyEntities.UserEntity;
import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

/** Account helpers of the account tests: the server's data and a signed-in user. */
public final class AccountTestSupport {
    private static int counter;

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
}
