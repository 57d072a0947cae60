/*
 * Checks the chat tab of a search card, opened as card 2. A user who is on the search sees the
 * latest page of messages and a send bar, can send a message the server stores under their id, and
 * loads older messages by scrolling to the top. A visitor sees the messages but gets a read-only
 * label instead of the send bar. The messages helper counts list rows while skipping the extra row
 * type.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evlara.android.R;

import connectivity.SearchMessageNewRequest;
import connectivity.SearchOnItAddRequest;

import java.util.List;

import org.junit.Test;

import stubserver.Store;
import ui.activities.CardActivity;
import ui.activities.CardTestBase;

public class SearchChatroomFragmentTest extends CardTestBase {

    /** A user on it reads the latest page, sends a message, and scrolls up to older pages. */
    @Test
    public void chatsAndLoadsOlderMessages() {
        // 25 messages make a first page of 20 and leave 5 for the older page.
        for (int i = 1; i <= 25; i++) {
            String text = "Message " + i;
            // The text is copied into a per-loop local so the lambda can capture it.
            send((s, e) -> new SearchMessageNewRequest(s, e).setMessage(text).setSearchId(searchId));
        }
        signIn(finder);
        // Being on the search gives the finder the send bar; the visitor test leaves this out.
        send((s, e) -> new SearchOnItAddRequest(s, e).setSearchId(searchId));
        CardActivity card = openCard(2);
        RecyclerView list = card.findViewById(R.id.recyclerView);
        // The adapter is set only after the reply, so it is checked for null before messages reads
        // it.
        idleUntil(() -> list.getAdapter() != null && messages(list) == 20);
        assertEquals(View.VISIBLE, card.findViewById(R.id.send_layout).getVisibility());

        ((EditText) card.findViewById(R.id.message)).setText("I have one, red and small");
        click(card.findViewById(R.id.send));
        idleUntil(() -> messages(list) == 21);
        List<Store.Message> held = store().searches.get(searchId).messages;
        // The last message the server holds must be the one just sent, owned by the finder.
        assertEquals("I have one, red and small", held.get(held.size() - 1).text);
        assertEquals(finder.id, held.get(held.size() - 1).ownerId);

        // Scrolling up to the first row asks for the page before it.
        list.scrollBy(0, -100000);
        // 20 first-page messages plus the 1 sent plus the 5 older ones gives 26.
        idleUntil(() -> messages(list) == 26);
    }

    /** A visitor reads the chat but gets no send bar. */
    @Test
    public void visitorReadsOnly() {
        // A single message is posted, and the finder signs in without joining the search.
        send((s, e) -> new SearchMessageNewRequest(s, e).setMessage("Anyone?").setSearchId(searchId));
        signIn(finder);
        CardActivity card = openCard(2);
        RecyclerView list = card.findViewById(R.id.recyclerView);
        idleUntil(() -> list.getAdapter() != null && messages(list) == 1);
        assertEquals(View.GONE, card.findViewById(R.id.send_layout).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.readonly_label).getVisibility());
    }

    /** Message rows of the list (its wrapper may add a loading row). */
    private static int messages(RecyclerView list) {
        // Rows whose view type is Integer.MAX_VALUE are skipped; e.g. 20 messages plus one such
        // row counts as 20.
        int rows = 0;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != Integer.MAX_VALUE) {
                rows++;
            }
        }
        return rows;
    }
}
