/*
 * Checks the toolbar search. One user posts two live searches, another user types "lens" into the
 * toolbar SearchView and submits it, and the main container must then show only the matching
 * search.
 */
package ui.fragments;

import static org.junit.Assert.assertFalse;

import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.evlara.android.R;

import org.junit.Test;

import ui.activities.MainActivity;
import ui.activities.MainScreenTest;

public class SearchListFragmentTest extends MainScreenTest {

    @Test
    public void theToolbarSearchExploresLiveSearchesByKeyword() {
        signIn("owner3");
        postSearch("Vintage camera lens", "submitted");
        postSearch("Garden chair", "submitted");
        signIn("explorer");
        MainActivity main = startMain();

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        // The true flag submits the query instead of only filling in the text.
        searchView.setQuery("lens", true);

        View explore = main.findViewById(R.id.fragment_container);
        idleUntil(() -> shows(explore, "Vintage camera lens"));
        // This runs only after the match has shown, so the list has loaded and the missing title
        // is a real exclusion.
        assertFalse(shows(explore, "Garden chair"));
    }
}
