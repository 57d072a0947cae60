package application;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

import session.UserSession;

/**
 * Robolectric builds a new App for every test in one JVM: clears the static state that a real
 * process would start without (Picasso's singleton, the cached session user).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        super.onCreate();
        UserSession.setUserData("");
    }
}
