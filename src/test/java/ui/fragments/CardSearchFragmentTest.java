/*
 * Checks the like button and the comment box of a search card as the finder. It waits for the
 * on-screen counters and then compares them with the stub store's record of the search.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evlara.android.R;

import org.junit.Test;

import stubserver.Store;
import ui.activities.CardActivity;
import ui.activities.CardTestBase;

public class CardSearchFragmentTest extends CardTestBase {

    /** Like, then unlike; the counter follows and the server keeps the like. */
    @Test
    public void likesAndUnlikes() {
        signIn(finder);
        CardActivity card = openCard(0);
        click(card.findViewById(R.id.like_button));
        // The counter is awaited first; the server's like map is checked only after the screen
        // shows 1.
        idleUntil(() -> text(card, R.id.like_counter).equals("1"));
        assertTrue(store().searches.get(searchId).likes.containsKey(finder.id));

        // A second click on the same button takes the like back, and the counter returns to 0.
        click(card.findViewById(R.id.like_button));
        idleUntil(() -> text(card, R.id.like_counter).equals("0"));
        assertTrue(store().searches.get(searchId).likes.isEmpty());
    }

    /** A comment written under the search is sent, counted and listed. */
    @Test
    public void commentsOnSearch() {
        signIn(finder);
        CardActivity card = openCard(0);
        // A blank comment is not sent.
        ((EditText) card.findViewById(R.id.editText)).setText("  ");
        // There is no wait after the blank send; the later counts of exactly 1 show that it added
        // nothing.
        click(card.findViewById(R.id.send_button));

        ((EditText) card.findViewById(R.id.editText)).setText("Saw one at the market");
        click(card.findViewById(R.id.send_button));
        RecyclerView comments = card.findViewById(R.id.comments_list);
        // The adapter count and the counter can reach 1 before a row view exists, so the row is
        // awaited separately.
        idleUntil(() -> comments.getAdapter().getItemCount() == 1 && text(card, R.id.comment_counter).equals("1"));
        idleUntil(() -> comments.getChildCount() == 1);
        assertEquals("Saw one at the market", text(card, R.id.text));
        // A successful send clears the input box.
        assertEquals("", text(card, R.id.editText));

        assertEquals(1, store().searches.get(searchId).comments.size());
        Store.Comment stored = store().comments.get(store().searches.get(searchId).comments.get(0));
        assertEquals("Saw one at the market", stored.text);
        assertEquals(finder.id, stored.ownerId);
    }
}
