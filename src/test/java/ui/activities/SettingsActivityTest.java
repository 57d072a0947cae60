/*
 * Checks the settings screen against the stub server. Before each test, a fresh user is signed in,
 * and then SettingsActivity is built and set up, in that order. Each test taps views and then
 * checks the screen and the store's copy of the user in `me`. That store copy only changes when
 * the app's request reaches the server. Push toggles, choosing a currency, back navigation and the
 * about screen are covered.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.evlara.android.R;

import customviews.SelectFromListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import session.UserSession;
import stubserver.Store;
import testsupport.ServerTest;

/** Notification settings, currency, about. */
public class SettingsActivityTest extends ServerTest {

    /**
     * The store's record of the signed-in user. Its notificationSettings and currencyCode show
     * what the app actually sent.
     */
    private Store.User me;
    private SettingsActivity activity;

    /**
     * Signing in comes first so that the session already holds a token, name and currency when the
     * activity is created and set up.
     */
    @Before
    public void signInAndOpenSettings() {
        me = signIn();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** A fresh user of the server, signed in on the app, with a client token, a name and a currency. */
    static Store.User signIn() {
        // Next to the signed-in account, a client token issued by the stub store (kind "client",
        // null second argument) is put in the session.
        Store.User u = AccountTestSupport.signedInUser("secret123");
        UserSession.setClientAccessToken(server().store().issue("client", null).value);
        UserSession.setFirstName("Tess");
        // The session currency is copied from the store user. That is the value the currency test
        // expects to see first, "USD".
        UserSession.setCurrencyCode(u.currencyCode);
        return u;
    }

    /**
     * Taps the manage-push entry and returns the list only once a RecyclerView exists and has at
     * least one row. Before that, the rows are not there to read.
     */
    private RecyclerView openPushSettings() {
        activity.findViewById(R.id.settings_notifications_manage_push_title).performClick();
        idleUntil(() -> activity.findViewById(R.id.recyclerView) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerView)).getChildCount() > 0);
        return (RecyclerView) activity.findViewById(R.id.recyclerView);
    }

    @Test
    public void pushSettingTurnedOffIsKept() {
        RecyclerView rows = openPushSettings();
        // Row 0 must be the "New finds" setting, which the store keeps under the key
        // "push:new_find".
        assertEquals("New finds", ((TextView) rows.getChildAt(0).findViewById(R.id.sub_title)).getText().toString());
        SwitchCompat toggle = rows.getChildAt(0).findViewById(R.id.switch_settings);
        assertTrue(toggle.isChecked());

        // Tapping turns the switch off. The wait ends only when the store holds "0" for that key,
        // so the change was sent and not just drawn.
        toggle.performClick();
        idleUntil(() -> "0".equals(me.notificationSettings.get("push:new_find")));

        // Closing and reopening builds the rows again. Row 0 unchecked shows the off state was
        // kept, and row 1 still checked shows only the tapped setting changed.
        activity.onBackPressed();
        idleUntil(() -> activity.findViewById(R.id.recyclerView) == null);
        rows = openPushSettings();
        assertFalse(((SwitchCompat) rows.getChildAt(0).findViewById(R.id.switch_settings)).isChecked());
        assertTrue(((SwitchCompat) rows.getChildAt(1).findViewById(R.id.switch_settings)).isChecked());
    }

    @Test
    public void currencyChosenFromTheListIsSavedAndShown() {
        // currencyArray is set once currencies are loaded. Tapping the selector before that would
        // open no list.
        idleUntil(() -> activity.currencyArray != null);
        SelectFromListView selector = activity.findViewById(R.id.searchTypeSelector);
        assertEquals("USD", selector.getValue());

        selector.valueView.performClick();
        // Exactly three currency rows are expected. The loop taps the row whose value is EUR.
        idleUntil(() -> activity.findViewById(R.id.entitiesList) != null
                && ((RecyclerView) activity.findViewById(R.id.entitiesList)).getChildCount() == 3);
        RecyclerView list = activity.findViewById(R.id.entitiesList);
        for (int i = 0; i < list.getChildCount(); i++) {
            SelectFromListView row = (SelectFromListView) list.getChildAt(i);
            if (row.getValue().equals("EUR")) row.valueView.performClick();
        }

        // After the store records EUR, the selector and the session must both show it, and the
        // list must close.
        idleUntil(() -> "EUR".equals(me.currencyCode));
        assertEquals("EUR", selector.getValue());
        assertEquals("EUR", UserSession.getCurrencyCode());
        idleUntil(() -> activity.findViewById(R.id.entitiesList) == null);
    }

    @Test
    public void backClosesTheCurrencyListThenTheScreen() {
        idleUntil(() -> activity.currencyArray != null);
        ((SelectFromListView) activity.findViewById(R.id.searchTypeSelector)).valueView.performClick();
        idleUntil(() -> activity.findViewById(R.id.entitiesList) != null);
        // The first back press only removes the open currency list. The second one finishes the
        // activity.
        activity.onBackPressed();
        idleUntil(() -> activity.findViewById(R.id.entitiesList) == null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        activity.findViewById(R.id.settings_account_about).performClick();
        // The intent started by the about tap is used to build AboutActivity, whose text must hold
        // the app name and version.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, nextStarted(activity)).setup().get();
        assertEquals("Evlara 1.9.1.291", ((TextView) about.findViewById(R.id.about_text)).getText().toString());
    }
}
