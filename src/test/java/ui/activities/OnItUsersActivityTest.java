/*
 * Drives the path from a search card's on-it count to the list of users on it. A finder marks the
 * card's search as on it through SearchOnItAddRequest. The searcher then opens the card, taps the
 * count and toggles following the one listed user twice. Each tap is checked in two places, the
 * follow button's drawable and the following set in the stub store, so the button and the server
 * must agree after every tap.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evlara.android.R;

import connectivity.SearchOnItAddRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OnItUsersActivityTest extends CardTestBase {

    /** The on-it count opens the users on it; the searcher follows and unfollows one. */
    @Test
    public void listsUsersOnItWithFollowToggle() {
        signIn(finder);
        // Sent while the finder is signed in, so the on-it mark belongs to the finder; signing in
        // the searcher afterwards makes the card show it as a count of 1.
        send((s, e) -> new SearchOnItAddRequest(s, e).setSearchId(searchId));
        signIn(searcher);
        CardActivity card = openCard(0);
        assertEquals("1", text(card, R.id.onItCount));
        click(card.findViewById(R.id.onit_layout));

        Intent intent = nextStarted(card);
        // The card only records the intent it asked for, so the test builds OnItUsersActivity from
        // that intent and runs setup to bring it on screen.
        OnItUsersActivity onIt = Robolectric.buildActivity(OnItUsersActivity.class, intent).setup().get();
        RecyclerView list = onIt.findViewById(R.id.recyclerView);
        // The list fills from a server reply, so the test waits for exactly one row, the finder,
        // before checking that the tutor_onit hint is hidden.
        idleUntil(() -> list.getChildCount() == 1);
        assertEquals(View.GONE, onIt.findViewById(R.id.tutor_onit).getVisibility());
        assertEquals("@" + finder.username, text(onIt, R.id.diglerName));

        ImageView follow = list.getChildAt(0).findViewById(R.id.followUnfollow);
        click(follow);
        // Each tap waits for the drawable to change before reading the store: following_white
        // after following, following_add after unfollowing.
        idleUntil(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.following_white);
        assertTrue(store().users.get(searcher.id).following.contains(finder.id));
        click(follow);
        idleUntil(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.following_add);
        assertFalse(store().users.get(searcher.id).following.contains(finder.id));
    }
}
