/*
 * Opens the leaderboard from the main menu and waits until both accounts' usernames, each with
 * "@", appear in the fragment container above the pages.
 */
package ui.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evlara.android.R;

import org.junit.Test;

import ui.activities.MainActivity;
import ui.activities.MainScreenTest;

public class LeaderboardFragmentTest extends MainScreenTest {

    @Test
    public void theMenuOpensTheLeaderboardOverThePages() {
        // Both names are signed in before main starts, so the board has two accounts to list.
        signIn("rival");
        signIn("climber");
        MainActivity main = startMain();

        shadowOf(main).clickMenuItem(R.id.main_menu_leaderboard);
        View board = main.findViewById(R.id.fragment_container);
        idleUntil(() -> shows(board, "@rival") && shows(board, "@climber"));
    }
}
