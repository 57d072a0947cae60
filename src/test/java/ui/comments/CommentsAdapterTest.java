/*
 * Drives a search card's comment list with Robolectric. A finder posts a question through the
 * request layer, and the searcher then answers it through the card's views. Each test checks the
 * screen first and then the stub server's Store, so it fails if either side is wrong. Because
 * requests answer asynchronously, every step that depends on the server waits with idleUntil.
 * askQuestion has to run before openComments, because openComments waits for exactly one comment
 * on the card.
 */
package ui.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.CommentNewRequest;
import connectivity.SearchCommentNewRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;
import ui.activities.CardActivity;
import ui.activities.CardTestBase;

public class CommentsAdapterTest extends CardTestBase {

    /** The searcher replies to a comment, likes it, edits the reply and deletes it. */
    @Test
    public void repliesLikesEditsAndDeletes() {
        // askQuestion signs in the finder and openComments then switches to the searcher, so the
        // comment being answered belongs to someone else.
        Store.Comment question = askQuestion();
        RecyclerView comments = openComments();
        View row = comments.getChildAt(0);

        // Reply: the row's input opens under the comment and the reply is listed under it.
        click(row.findViewById(R.id.comment_counter_layout));
        ((EditText) row.findViewById(R.id.editText)).setText("Only red, sorry");
        click(row.findViewById(R.id.send_button));
        RecyclerView replies = row.findViewById(R.id.comments_list);
        // The adapter check comes first because the nested list has no adapter until the replies
        // are loaded.
        idleUntil(() -> replies.getAdapter() != null && replies.getChildCount() == 1);
        // The reply is stored as a child of the question rather than as a new top-level comment on
        // the search.
        assertEquals(1, question.children.size());
        Store.Comment reply = store().comments.get(question.children.get(0));
        assertEquals("Only red, sorry", reply.text);

        // Like the question.
        click(row.findViewById(R.id.like_button));
        // This waits on the server's like map, so the counter read on the next line is already
        // settled.
        idleUntil(() -> question.likes.containsKey(searcher.id));
        assertEquals("1", ((TextView) row.findViewById(R.id.like_counter)).getText().toString());

        // Edit my reply through its menu.
        View replyRow = replies.getChildAt(0);
        click(replyRow.findViewById(R.id.menu_button));
        // In the reply menu, item 0 is used as edit here and item 1 as delete further down.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((EditText) replyRow.findViewById(R.id.editText)).setText("Only red ones, sorry");
        click(replyRow.findViewById(R.id.send_button));
        // reply is the Store's own object, so its text changes once the server applies the edit.
        idleUntil(() -> "Only red ones, sorry".equals(reply.text));

        // Delete it: open the replies again (the list was reloaded) and choose delete.
        idleUntil(() -> comments.getChildCount() == 1 && comments.getChildAt(0) != row);
        View reloaded = comments.getChildAt(0);
        // Replies are collapsed on the new row, so they are opened again before the reply's menu
        // can be reached.
        click(reloaded.findViewById(R.id.comment_counter_layout));
        RecyclerView reloadedReplies = reloaded.findViewById(R.id.comments_list);
        idleUntil(() -> reloadedReplies.getChildCount() == 1);
        click(reloadedReplies.getChildAt(0).findViewById(R.id.menu_button));
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(menu).clickOnItem(1);
        // Deleting removes the reply from the question's children and from the comment map, while
        // the question itself stays, as the two assertions below check.
        idleUntil(() -> question.children.isEmpty());
        assertFalse(store().comments.containsKey(reply.id));
        assertTrue(store().comments.containsKey(question.id));
    }

    /** A reply to a reply is listed with the comment's other replies, addressed to that reply's author. */
    @Test
    public void replyToAReplyJoinsTheCommentsReplies() {
        Store.Comment question = askQuestion();
        // The finder is still signed in after askQuestion, so this first reply is authored by the
        // finder.
        send((s, e) -> new CommentNewRequest(RuntimeEnvironment.getApplication(), s, e)
                .setText("Or green?").setCommentId(question.id));
        RecyclerView comments = openComments();
        View row = comments.getChildAt(0);
        click(row.findViewById(R.id.comment_counter_layout));
        RecyclerView replies = row.findViewById(R.id.comments_list);
        idleUntil(() -> replies.getChildCount() == 1);

        View replyRow = replies.getChildAt(0);
        // This opens the input of the reply itself, not the input of the top-level comment.
        click(replyRow.findViewById(R.id.comment_counter_layout));
        ((EditText) replyRow.findViewById(R.id.editText)).setText("Only red, sorry");
        click(replyRow.findViewById(R.id.send_button));
        // The answer lands in the same nested list as a second row rather than one level deeper,
        // and the question counts two children.
        idleUntil(() -> replies.getChildCount() == 2);
        assertEquals(2, question.children.size());
        // The reply being answered was sent by the finder, so the new text is prefixed with "@"
        // and the finder's username.
        assertEquals("@" + finder.username + " Only red, sorry",
                ((TextView) replies.getChildAt(1).findViewById(R.id.text)).getText().toString());
    }

    /** The finder asks a question on the search; it is the search's first comment. */
    private Store.Comment askQuestion() {
        signIn(finder);
        send((s, e) -> new SearchCommentNewRequest(RuntimeEnvironment.getApplication(), s, e)
                .setText("Is blue fine too?").setSearchId(searchId));
        // The search record holds comment ids; the first id is looked up in the store's comment
        // map to get the question.
        return store().comments.get(store().searches.get(searchId).comments.get(0));
    }

    /** The searcher opens the card and waits for its one comment. */
    private RecyclerView openComments() {
        signIn(searcher);
        CardActivity card = openCard(0);
        RecyclerView comments = card.findViewById(R.id.comments_list);
        // Exactly one row is expected, the question posted by askQuestion.
        idleUntil(() -> comments.getChildCount() == 1);
        return comments;
    }
}
