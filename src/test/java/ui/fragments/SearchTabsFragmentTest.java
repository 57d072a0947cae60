/*
 * Checks that the searches tab sorts a user's own searches by status: the submitted one must show
 * in the LIVE list, the draft in the DRAFTS list and not in LIVE. The page helper finds a
 * top-level fragment by its type, and the list helper finds the child list fragment for a status
 * and returns its view.
 */
package ui.fragments;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import selleTia.enums.SearchOrFindStatus;
import ui.activities.MainActivity;
import ui.activities.MainScreenTest;

public class SearchTabsFragmentTest extends MainScreenTest {

    static Fragment page(MainActivity main, Class<?> type) {
        // findFirst().get() throws NoSuchElementException when no fragment of the type is
        // attached.
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    static View list(Fragment tabs, SearchOrFindStatus status) {
        // Every child fragment is cast to SearchListFragment, so the tab fragment is expected to
        // hold only list fragments.
        return tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((SearchListFragment) f).searchStatus == status).findFirst().get().getView();
    }

    @Test
    public void mySearchesShowUnderTheirStatus() {
        signIn("poster");
        postSearch("Live lamp", "submitted");
        postSearch("Draft desk", "draft");
        MainActivity main = startMain();
        Fragment tabs = page(main, SearchTabsFragment.class);

        // The list is looked up again on every check, since the child fragments may not be
        // attached at first.
        idleUntil(() -> shows(list(tabs, SearchOrFindStatus.LIVE), "Live lamp"));
        idleUntil(() -> shows(list(tabs, SearchOrFindStatus.DRAFTS), "Draft desk"));
        assertFalse(shows(list(tabs, SearchOrFindStatus.LIVE), "Draft desk"));
    }
}
