/*
 * Checks the main screen: five tabs, a toolbar title that follows the shown tab, the notifications
 * tab label carrying the unread count until that tab is shown, and the settings menu item starting
 * SettingsActivity. Three new users follow mona through the app's own request, then mona signs in
 * again before the screen starts.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserFollowAddRequest;

import org.junit.Test;

public class MainActivityTest extends MainScreenTest {

    @Test
    public void pagesTitleTheToolbarTheBadgeShowsAndTheMenuOpensScreens() {
        String mona = signIn("mona");
        // three users follow mona, which leaves her three unread notifications
        for (int i = 0; i < 3; i++) {
            // Each signIn moves the session to the new fan, so the follow request is sent as that
            // fan.
            String fan = signIn("fan" + i);
            send((s, e) -> new UserFollowAddRequest(s, e).setFollowId(mona).setUserId(fan));
        }
        // Switches the session back to mona so the main screen loads her data.
        logIn("mona");
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        TextView title = main.findViewById(R.id.toolbar_title);

        assertEquals(5, tabs.getTabCount());
        assertEquals("My searches", title.getText().toString());
        main.showTab(MainActivity.TAB_FINDS);
        assertEquals("My finds", title.getText().toString());

        assertEquals("Notifications (3)", tabs.getTabAt(MainActivity.TAB_NOTIFICATIONS).getText().toString());
        main.showTab(MainActivity.TAB_NOTIFICATIONS);
        // Showing the tab clears the count from its label.
        assertEquals("Notifications", tabs.getTabAt(MainActivity.TAB_NOTIFICATIONS).getText().toString());

        shadowOf(main).clickMenuItem(R.id.main_menu_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
