package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.evlara.android.R;

import application.App;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** Base of the tests: the replacement server runs in-process at the app's own server_url. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    private static ReplacementServer server;

    /** Each test class gets a fresh server; another build holding the port is waited for. */
    @Before
    public void startServer() throws InterruptedException {
        long end = System.currentTimeMillis() + 15 * 60 * 1000;
        while (server == null) {
            try {
                server = ReplacementServer.start(RuntimeEnvironment.getApplication().getString(R.string.server_url));
            } catch (IllegalStateException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
                Thread.sleep(500);
            }
        }
    }

    /** Cancels and stops the test's request queue, so no late reply reaches the next test. */
    @After
    public void stopRequests() {
        if (App.getInstance() != null) {
            RequestQueue queue = App.getInstance().getRequestQueue(null);
            queue.cancelAll(request -> true);
            queue.stop();
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static ReplacementServer server() {
        return server;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; fails after 30 s. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every request the app has sent got its reply delivered. */
    public static void idleUntilRequestsDone() {
        idleUntil(() -> {
            try {
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                Set<?> requests = (Set<?>) current.get(App.getInstance().getRequestQueue(null));
                synchronized (requests) {
                    return requests.isEmpty();
                }
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Waits for the activity to start another one and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for an alert dialog other than a progress dialog and returns it. */
    public static AlertDialog shownAlert() {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The message of the newest alert dialog still showing, or "". */
    public static String dialogMessage() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() || shadowOf(d).getMessage() == null ? "" : shadowOf(d).getMessage().toString();
    }

    public static void pressDialogButton() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    }
}
