package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import application.App;

import com.android.volley.RequestQueue;
import com.evlara.android.R;

import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CardActivityTest extends CardTestBase {

    /** The card shows the search in three tabs with its countdown; the action row follows the viewer's role. */
    @Test
    public void showsSearchAndActionsOfEachRole() {
        signIn(finder);
        endsIn((3 * 24 + 5) * 3600);
        CardActivity card = openCard(0);
        assertEquals("3 days", text(card, R.id.days));
        assertEquals("5 hours", text(card, R.id.hours));
        assertEquals(3, card.tabLayout.getTabCount());
        assertEquals("Any size will do", text(card, R.id.search_description));
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.mustMustnotList)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.links)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) card.findViewById(R.id.places)).getAdapter().getItemCount());
        // A visitor may join, dismiss or save, and report.
        assertEquals(card.getString(R.string.searchCard_imOnIt), text(card, R.id.centerButton));
        assertEquals(card.getString(R.string.searchCard_dismiss), text(card, R.id.left_text));
        assertEquals(card.getString(R.string.searchCard_save), text(card, R.id.right_text));
        assertEquals(View.VISIBLE, card.findViewById(R.id.report).getVisibility());

        signIn(searcher);
        endsIn(80 * 60);
        CardActivity own = openCard(0);
        assertEquals("1 hour", text(own, R.id.hours));
        assertEquals("20 minutes", text(own, R.id.minutes));
        // The searcher edits or deletes the search and has nothing to join or report.
        assertEquals(own.getString(R.string.delete_search), text(own, R.id.left_text));
        assertEquals(own.getString(R.string.searchCard_editSearch), text(own, R.id.right_text));
        assertEquals(View.INVISIBLE, own.findViewById(R.id.centerButton).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.report).getVisibility());
    }

    /** The search ends this many seconds (and half a minute, for the time the card takes) from now. */
    private void endsIn(long seconds) {
        store().searches.get(searchId).expiresAt = new Date(store().now().getTime() + (seconds + 30) * 1000);
    }

    /** The share menu sends the title and url (a tap before the search arrived does nothing); a long press copies the title. */
    @Test
    public void sharesAndCopiesTitle() {
        signIn(finder);
        RequestQueue queue = App.getInstance().getRequestQueue(null);
        queue.stop(); // the search is still on its way
        CardActivity early = Robolectric.buildActivity(CardActivity.class, new Intent().putExtra("arg_search_id", searchId)).setup().get();
        shadowOf(early).clickMenuItem(R.id.menu_item_share);
        assertNull(shadowOf(early).getNextStartedActivity());
        queue.start();
        CardActivity card = openCard(0);
        assertTrue(shadowOf(card).clickMenuItem(R.id.menu_item_share));
        Intent send = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(TITLE, send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/s/" + searchId));

        card.findViewById(R.id.search_title).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TITLE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Save, then unsave; the button turns over and the server keeps the choice. */
    @Test
    public void savesAndUnsaves() {
        signIn(finder);
        CardActivity card = openCard(0);
        click(card.findViewById(R.id.right_button));
        idleUntil(() -> text(card, R.id.right_text).equals(card.getString(R.string.searchCard_unsave)));
        assertTrue(store().searches.get(searchId).savedBy.contains(finder.id));

        click(card.findViewById(R.id.right_button));
        idleUntil(() -> text(card, R.id.right_text).equals(card.getString(R.string.searchCard_save)));
        assertFalse(store().searches.get(searchId).savedBy.contains(finder.id));
    }

    /** I'm on it makes the visitor ONIT (add find, leave it); leave it makes them a visitor again. */
    @Test
    public void joinsAndLeaves() {
        signIn(finder);
        CardActivity card = openCard(0);
        click(card.findViewById(R.id.centerButton));
        idleUntil(() -> text(card, R.id.centerButton).equals(card.getString(R.string.searchCard_addFind)));
        assertEquals(card.getString(R.string.searchCard_leaveIt), text(card, R.id.left_text));
        assertTrue(store().searches.get(searchId).onit.contains(finder.id));

        click(card.findViewById(R.id.left_button));
        idleUntil(() -> text(card, R.id.centerButton).equals(card.getString(R.string.searchCard_imOnIt)));
        assertFalse(store().searches.get(searchId).onit.contains(finder.id));
    }
}
