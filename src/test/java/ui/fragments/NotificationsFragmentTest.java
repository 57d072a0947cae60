/*
 * Covers a comment notification: another account comments on owner5's search, the owner logs back
 * in and opens the notifications tab, and tapping the entry opens that search's card.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static ui.activities.AccountTestSupport.send;

import android.content.Intent;
import android.view.View;

import connectivity.SearchCommentNewRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ui.activities.CardActivity;
import ui.activities.MainActivity;
import ui.activities.MainScreenTest;

public class NotificationsFragmentTest extends MainScreenTest {

    @Test
    public void aCommentNotificationOpensItsSearch() {
        signIn("owner5");
        String searchId = postSearch("Blue bicycle", "submitted");
        signIn("commenter");
        send((s, e) -> new SearchCommentNewRequest(RuntimeEnvironment.getApplication(), s, e)
                .setText("Seen one today").setSearchId(searchId));
        logIn("owner5");
        MainActivity main = startMain();
        main.showTab(MainActivity.TAB_NOTIFICATIONS);
        View list = SearchTabsFragmentTest.page(main, NotificationsFragment.class).getView();

        // The expected entry is built from the commenter's name and the search title.
        String text = "commenter commented on Blue bicycle";
        idleUntil(() -> shows(list, text));
        ((View) find(list, text).getParent()).performClick();
        Intent opened = nextStarted(main);
        assertEquals(CardActivity.class.getName(), opened.getComponent().getClassName());
        // The card is opened with the commented search's id as its extra.
        assertEquals(searchId, opened.getStringExtra("arg_search_id"));
    }
}
