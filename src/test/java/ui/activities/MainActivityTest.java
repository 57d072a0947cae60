package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import application.App;

import com.evlara.android.R;

import org.junit.Test;

public class MainActivityTest extends MainScreenTest {

    @Test
    public void pagesTitleTheToolbarTheBadgeShowsAndTheMenuOpensScreens() {
        signIn("mona");
        MainActivity main = startMain();
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        TextView title = main.findViewById(R.id.toolbar_title);

        assertEquals(5, tabs.getTabCount());
        assertEquals("My searches", title.getText().toString());
        main.showTab(MainActivity.TAB_FINDS);
        assertEquals("My finds", title.getText().toString());

        App.incrementBadge();
        assertEquals("Notifications (1)", tabs.getTabAt(MainActivity.TAB_NOTIFICATIONS).getText().toString());
        main.showTab(MainActivity.TAB_NOTIFICATIONS);
        assertEquals("Notifications", tabs.getTabAt(MainActivity.TAB_NOTIFICATIONS).getText().toString());

        shadowOf(main).clickMenuItem(R.id.main_menu_settings);
        assertEquals(SettingsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
