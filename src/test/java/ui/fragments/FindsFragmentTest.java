/*
 * Checks that a search the finder joined with SearchOnItAddRequest shows in the finds page's ONIT
 * list and not in its SAVED list. The owner first posts the search with status "submitted", and
 * main is started only after the join.
 */
package ui.fragments;

import static org.junit.Assert.assertFalse;
import static ui.activities.AccountTestSupport.send;

import android.support.v4.app.Fragment;

import connectivity.SearchOnItAddRequest;

import org.junit.Test;

import selleTia.enums.SearchOrFindStatus;
import ui.activities.MainActivity;
import ui.activities.MainScreenTest;

public class FindsFragmentTest extends MainScreenTest {

    @Test
    public void aSearchIJoinedShowsInMyOnItFinds() {
        signIn("owner4");
        String searchId = postSearch("Old vinyl records", "submitted");
        signIn("finder4");
        send((s, e) -> new SearchOnItAddRequest(s, e).setSearchId(searchId));
        MainActivity main = startMain();
        main.showTab(MainActivity.TAB_FINDS);
        Fragment finds = SearchTabsFragmentTest.page(main, FindsFragment.class);

        // The lists load asynchronously, so the ONIT list is awaited before the SAVED list is
        // checked.
        idleUntil(() -> shows(SearchTabsFragmentTest.list(finds, SearchOrFindStatus.ONIT), "Old vinyl records"));
        assertFalse(shows(SearchTabsFragmentTest.list(finds, SearchOrFindStatus.SAVED), "Old vinyl records"));
    }
}
