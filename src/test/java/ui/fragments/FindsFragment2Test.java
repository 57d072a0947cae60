/*
 * Tests the finds tab of a search card: liking and commenting on a find, rating it, choosing a
 * winner and leaving feedback, and how the winner's row looks. Finds are offered as the finder,
 * then the card is opened at index 1 as the searcher or the finder; that tab's title is the finds
 * label. firstFind waits for exactly one row, so only the tests with a single find use it.
 * Assertions compare row views with the stub store's find, search and user records.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.FindNewRequest;
import connectivity.FindRateRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import selleTia.enums.SearchFindRating;
import selleTia.enums.SubmitStatus;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.NewFindEntity;
import stubserver.Store;
import ui.activities.AccountTestSupport;
import ui.activities.CardActivity;
import ui.activities.CardTestBase;
import ui.activities.MapActivity;

public class FindsFragment2Test extends CardTestBase {

    /** The searcher likes a find and comments on it. */
    @Test
    public void likesAndCommentsOnFind() {
        signIn(finder);
        String findId = offerFind("A red one at the flea market");
        signIn(searcher);
        CardActivity card = openCard(1);
        // The tab title carries the number of finds in parentheses, here 1.
        assertEquals(card.getString(R.string.toolbar_searchCard_finds) + " (1)",
                ((TextView) ((TabLayout) card.findViewById(R.id.tabLayout)).getTabAt(1).getCustomView().findViewById(R.id.title)).getText().toString());
        View row = firstFind(card);
        assertEquals("A red one at the flea market", ((TextView) row.findViewById(R.id.find_description)).getText().toString());

        click(row.findViewById(R.id.like_button));
        // The like counter is awaited on screen, then the store's like map is checked.
        idleUntil(() -> "1".equals(((TextView) row.findViewById(R.id.like_counter)).getText().toString()));
        assertTrue(store().finds.get(findId).likes.containsKey(searcher.id));

        click(row.findViewById(R.id.comment_button));
        // The comment area becomes visible only after the comment button is tapped.
        assertEquals(View.VISIBLE, row.findViewById(R.id.finds_comment_area).getVisibility());
        ((EditText) row.findViewById(R.id.editText)).setText("Where exactly?");
        click(row.findViewById(R.id.send_button));
        idleUntil(() -> "1".equals(((TextView) row.findViewById(R.id.comment_counter)).getText().toString()));
        // The counter can update before the nested list has a row, so the row is awaited
        // separately.
        RecyclerView comments = row.findViewById(R.id.comments_list);
        idleUntil(() -> comments.getChildCount() == 1);
        Store.Comment comment = store().comments.get(store().finds.get(findId).comments.get(0));
        assertEquals("Where exactly?", comment.text);
    }

    /** Good and Wrong exclude each other; the winner ends the search and feedback is left. */
    @Test
    public void ratesPicksWinnerAndLeavesFeedback() {
        signIn(finder);
        String findId = offerFind("A red one at the flea market");
        signIn(searcher);
        CardActivity card = openCard(1);
        Store.Find find = store().finds.get(findId);

        click(firstFind(card).findViewById(R.id.markGood));
        // markGood stores "right" and markWrong stores "wrong"; the second tap replaces the first
        // rating, so both marks exclude each other.
        idleUntil(() -> find.rating.equals("right"));
        click(firstFind(card).findViewById(R.id.markWrong));
        idleUntil(() -> find.rating.equals("wrong"));

        click(firstFind(card).findViewById(R.id.markWinner));
        // Picking a winner first asks for confirmation, and the positive button confirms it.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> find.rating.equals("accepted"));
        // An accepted find sets the search's status to "found".
        assertEquals("found", store().searches.get(searchId).status);

        // The feedback dialog is recognised by its rating view, because the latest dialog may
        // still be the confirmation.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rating) != null);
        Dialog feedback = ShadowDialog.getLatestDialog();
        // The title is the leave-feedback string formatted with "@" and the finder's username.
        assertEquals(String.format(card.getString(R.string.leave_feedback_title1), "@" + finder.username),
                ((TextView) feedback.findViewById(R.id.text1)).getText().toString());
        ((RatingBar) feedback.findViewById(R.id.rating)).setRating(4);
        ((EditText) feedback.findViewById(R.id.feedback)).setText("Quick and friendly");
        click(feedback.findViewById(R.id.submit));
        // Submitting the feedback finishes the card, and only then is the stored feedback read.
        idleUntil(card::isFinishing);
        // The feedback is stored on the finder's user record and refers back to the accepted find.
        Store.Feedback left = store().users.get(finder.id).feedbacks.get(0);
        assertEquals(4, left.rating);
        assertEquals("Quick and friendly", left.comment);
        assertEquals(findId, left.findId);
    }

    /** Winner rule: once a winner is chosen, the finder sees it marked and nobody can pick another. */
    @Test
    public void winnerIsShownAndFinal() {
        signIn(finder);
        String findId = offerFind("A red one at the flea market");
        signIn(searcher);
        // The winner is accepted directly through the request layer as the searcher, with no taps
        // on the card.
        send((s, e) -> new FindRateRequest(s, e).setRating(SearchFindRating.ACCEPTED).setFindId(findId));

        CardActivity own = openCard(1);
        // On the searcher's own card the winner button is hidden and the winner marker is shown.
        assertEquals(View.GONE, firstFind(own).findViewById(R.id.markWinner).getVisibility());
        assertEquals(View.VISIBLE, firstFind(own).findViewById(R.id.isWinner).getVisibility());
        signIn(finder);
        CardActivity card = openCard(1);
        View row = firstFind(card);
        assertEquals(View.VISIBLE, row.findViewById(R.id.isWinner).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.markWinner).getVisibility());
        // An accepted find can no longer be edited or deleted from the card.
        assertEquals(View.GONE, card.findViewById(R.id.card_buttons_layout).getVisibility());
    }

    /** Rows scrolled into view for other finds keep none of the winner's colour. */
    @Test
    public void recycledRowsDropTheWinnerColour() {
        // Eight accounts offer one find each, and the first one offered becomes the winner, so
        // there are enough rows to scroll.
        String winner = null;
        for (int i = 0; i < 8; i++) {
            AccountTestSupport.signUp("Finder");
            String findId = offerFind("Find number " + i);
            if (winner == null) winner = findId;
        }
        signIn(searcher);
        // The value is copied into an effectively final variable so the lambda below can capture
        // it.
        String accepted = winner;
        send((s, e) -> new FindRateRequest(s, e).setRating(SearchFindRating.ACCEPTED).setFindId(accepted));

        CardActivity card = openCard(1);
        RecyclerView finds = card.findViewById(R.id.findsList);
        idleUntil(() -> finds.getChildCount() > 0);
        // The first row shown belongs to the winner and has a background.
        assertNotNull(finds.getChildAt(0).getBackground());
        // The list scrolls by 200 pixels at a time until it reaches the end. Every visible row
        // without the winner marker must have no background, so a row view reused after showing
        // the winner must lose it.
        while (finds.canScrollVertically(1)) {
            finds.scrollBy(0, 200);
            for (int i = 0; i < finds.getChildCount(); i++)
                if (finds.getChildAt(i).findViewById(R.id.isWinner).getVisibility() != View.VISIBLE)
                    assertNull(finds.getChildAt(i).getBackground());
        }
    }

    /** A find row bound again after a rating still opens the map once for one tap on its place. */
    @Test
    public void placeOfARowBoundAgainOpensTheMapOnce() {
        signIn(finder);
        PlaceObject place = new PlaceObject();
        place.placeName = "Flea market";
        // Coordinates are given so that tapping the place can open a map.
        place.latitude = 52.36;
        place.longitude = 4.88;
        NewFindEntity find = send((s, e) -> new FindNewRequest(s, e).setSearchId(searchId).setDescription("A red one")
                .setPlaces(new PlaceObject[]{place}).setStatus(SubmitStatus.SUBMITTED));
        signIn(searcher);
        CardActivity card = openCard(1);
        click(firstFind(card).findViewById(R.id.markGood));
        idleUntil(() -> store().finds.get(find.findId).rating.equals("right"));
        // The rating makes the find row bind again; waiting for every request ensures that rebind
        // has happened before the tap.
        idleUntilRequestsDone();

        RecyclerView places = firstFind(card).findViewById(R.id.places);
        View row = places.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A real down and up touch pair is sent a few pixels inside the first place row, rather
        // than performClick, so every touch handler attached to the row reacts.
        places.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        places.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
        int maps = 0;
        // Every started intent is drained and only map starts are counted; exactly one must follow
        // the single tap.
        for (Intent next; (next = shadowOf(card).getNextStartedActivity()) != null; )
            if (next.getComponent().getClassName().equals(MapActivity.class.getName())) maps++;
        assertEquals(1, maps);
    }

    /**
     * Returns the only find row and fails to settle if the list holds more or fewer than one.
     */
    private static View firstFind(CardActivity card) {
        RecyclerView finds = card.findViewById(R.id.findsList);
        idleUntil(() -> finds.getChildCount() == 1);
        return finds.getChildAt(0);
    }
}
