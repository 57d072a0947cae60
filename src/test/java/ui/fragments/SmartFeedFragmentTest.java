/*
 * Tests the browse tab's card-stack feed, each on a freshly started stub server. openFeed shows
 * the tab and waits until the stack has children; swipeRight sends a rightward drag. The tests
 * cover a right swipe that saves a search which then shows under saved finds, paging through 25
 * cards with the yes and no buttons with each card seen once, a reused card for an anonymous
 * search that opens no profile, and an empty feed.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;
import com.evlara.cardstack.CardStack;

import connectivity.SearchNewRequest;
import connectivity.base.BaseSearchesRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import ui.activities.MainActivity;
import ui.activities.MainScreenTest;

public class SmartFeedFragmentTest extends MainScreenTest {

    /** The feed holds every other user's live search: each test starts on an empty server. */
    @Before
    public void freshServer() throws InterruptedException {
        // The server is restarted and only then is the store field taken from it, so the tests
        // read the new server's store and not the old one's.
        stopServer();
        startServer();
        store = server().store();
    }

    private static CardStack openFeed(MainActivity main) {
        main.showTab(MainActivity.TAB_BROWSE);
        CardStack stack = main.findViewById(R.id.cardStack);
        // the stack gets its cards once the first page has arrived
        idleUntil(() -> stack.getChildCount() > 0);
        return stack;
    }

    private static String topTitle(CardStack stack) {
        return ((TextView) stack.getTopCardView().findViewById(R.id.search_title)).getText().toString();
    }

    private static void swipeRight(View stack) {
        // All four events share the down time t. The pointer goes down at (100,100) and lifts at
        // (600,80) over 150 ms, a 500-pixel move right that drifts only 20 pixels vertically.
        long t = SystemClock.uptimeMillis();
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, 90, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 600, 80, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 600, 80, 0));
    }

    @Test
    public void rightSwipeSavesTheSearchWhichThenShowsInMySavedFinds() {
        signIn("owner1");
        String searchId = postSearch("Vintage camera lens", "submitted");
        String me = signIn("browser1");
        MainActivity main = startMain();
        CardStack stack = openFeed(main);

        assertEquals("Vintage camera lens", topTitle(stack));
        swipeRight(stack);
        // The server must record the browser's id in savedBy; with only one card, the stack then
        // empties.
        idleUntil(() -> store.searches.get(searchId).savedBy.contains(me));
        idleUntil(() -> stack.getTopCardView() == null);

        main.showTab(MainActivity.TAB_FINDS);
        // The finds fragment is found by type after the tab switch, and its view is searched for
        // the saved title.
        View finds = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FindsFragment).findFirst().get().getView();
        idleUntil(() -> shows(finds, "Vintage camera lens"));
    }

    @Test
    public void moreCardsLoadAsTheStackRunsLowUntilTheFeedEnds() {
        signIn("owner2");
        // 25 live searches are more than the first page holds, so the rest must be fetched as the
        // stack runs low.
        for (int i = 0; i < 25; i++) postSearch("Search number " + i, "submitted");
        signIn("browser2");
        MainActivity main = startMain();
        CardStack stack = openFeed(main);

        List<String> seen = new ArrayList<>();
        View no = main.findViewById(R.id.selectNo), yes = main.findViewById(R.id.selectYes);
        while (stack.getTopCardView() != null) {
            seen.add(topTitle(stack));
            // The index is read before the click and the test waits until it moves on by one, so
            // the next title read belongs to the next card.
            int index = stack.getCurrIndex();
            // every 9th card is saved, some of them before the next page is asked for
            (seen.size() % 9 == 1 ? yes : no).performClick();
            idleUntil(() -> stack.getCurrIndex() == index + 1);
        }
        // the first page held 20 cards; the other 5 came as the stack ran low, each card once
        assertEquals(25, seen.size());
        // The distinct count matching the total shows that no card repeated across pages.
        assertEquals(25, new HashSet<>(seen).size());
    }

    /** A card that showed a named owner and is reused for an anonymous search opens no profile. */
    @Test
    public void aReusedCardOfAnAnonymousSearchOpensNoProfile() {
        signIn("hidden1");
        // The anonymous search is posted before the four named ones, yet the test expects it as
        // the fifth card.
        send((s, e) -> new SearchNewRequest(new BaseSearchesRequest.SearchRequestParams().setTitle("Hidden wish")
                .setSearchTypeId(1).setCategories(new int[]{11}).setExpiresIn(3600).setAnonymous(true).setSendType("submitted"), s, e));
        signIn("owner3");
        for (int i = 0; i < 4; i++) postSearch("Named search " + i, "submitted");
        signIn("browser3");
        MainActivity main = startMain();
        CardStack stack = openFeed(main);

        // four cards leave the stack, so the first card view comes back for the fifth search
        for (int i = 0; i < 4; i++) {
            int index = stack.getCurrIndex();
            main.findViewById(R.id.selectNo).performClick();
            idleUntil(() -> stack.getCurrIndex() == index + 1);
        }
        assertEquals("Hidden wish", topTitle(stack));
        stack.getTopCardView().findViewById(R.id.user_header).performClick();
        // Tapping the header of the anonymous card must start no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anEmptyFeedEndsLoadingWithAnEmptyStack() {
        signIn("loner");
        MainActivity main = startMain();
        CardStack stack = openFeed(main);

        // The stack has children once loading ends, but no top card.
        assertNull(stack.getTopCardView());
    }
}
