/*
 * Checks that the searches and finds counts on a profile open lists of that user's searches and of
 * the searches they sent finds to. newSearch sends a submitted search as the signed-in user.
 * firstTitle reads the title of the first row and gives null until a row is bound, so it can be
 * polled. Ann owns one search, and Bob owns another and sends a find to Ann's; Ann then views
 * Bob's profile.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static ui.activities.AccountTestSupport.send;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;
import com.evlara.android.databinding.ProfileActivityBinding;

import org.junit.Test;
import org.robolectric.Robolectric;

import connectivity.FindNewRequest;
import connectivity.SearchNewRequest;
import connectivity.base.BaseSearchesRequest.SearchRequestParams;
import selleTia.enums.SubmitStatus;
import selleTia.requestReplyEntities.SearchNewEntity;
import testsupport.ServerTest;
import ui.activities.AccountTestSupport.Account;

public class ProfileSearchesActivityTest extends ServerTest {

    /**
     * Search type 1 with send type submitted; the caller only picks the title, and the returned id
     * lets a later request point at the search.
     */
    static String newSearch(String title) {
        SearchNewEntity search = send((s, e) -> new SearchNewRequest(new SearchRequestParams()
                .setTitle(title).setSearchTypeId(1).setSendType("submitted"), s, e));
        return search.searchId;
    }

    /** The title of the first row the list shows, or null while it shows none. */
    static String firstTitle(Activity activity) {
        // Looking inside the RecyclerView returns the first search_title met among its rows, the
        // top row's, or null while the list or any row is missing.
        View title = activity.findViewById(R.id.recyclerView) == null ? null
                : ((RecyclerView) activity.findViewById(R.id.recyclerView)).findViewById(R.id.search_title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    /** The counts of a profile open the user's searches and the searches they sent finds to. */
    @Test
    public void profileCountsOpenSearchesAndFinds() {
        Account ann = AccountTestSupport.signUp("Ann");
        String annSearch = newSearch("Looking for a red bicycle");
        Account bob = AccountTestSupport.signUp("Bob");
        newSearch("Vintage camera lens wanted");
        // Sent after Bob signs up, so the find is Bob's and points at Ann's search, which gives
        // him a finds count of 1.
        send((s, e) -> new FindNewRequest(s, e).setSearchId(annSearch).setDescription("Mine is red")
                .setStatus(SubmitStatus.SUBMITTED));
        AccountTestSupport.signIn(ann);

        ProfileActivity profile = ProfileActivityTest.open(bob.id);
        ProfileActivityBinding b = ProfileActivityTest.binding(profile);
        idleUntil(() -> b.profileFindsCount.getText().toString().equals("1"));
        // Bob has one search of his own and one find, so both counts read 1.
        assertEquals("1", b.profileSearchesCount.getText().toString());

        ((View) b.profileSearchesCount.getParent()).performClick();
        ProfileSearchesActivity searches = Robolectric.buildActivity(ProfileSearchesActivity.class, nextStarted(profile)).setup().get();
        // The toolbar title is the @-prefixed username followed by " Searches".
        assertEquals("@" + bob.username + " Searches", ((TextView) searches.findViewById(R.id.toolbar_title)).getText().toString());
        idleUntil(() -> firstTitle(searches) != null);
        assertEquals("Vintage camera lens wanted", firstTitle(searches));

        ((View) b.profileFindsCount.getParent()).performClick();
        ProfileFindsActivity finds = Robolectric.buildActivity(ProfileFindsActivity.class, nextStarted(profile)).setup().get();
        idleUntil(() -> firstTitle(finds) != null);
        // The finds list shows the search the find went to, Ann's title, not the find's own
        // description.
        assertEquals("Looking for a red bicycle", firstTitle(finds));
    }
}
