/*
 * Checks the report dialog for each kind of content on a search card. The card base class supplies
 * the search, the finder and searcher accounts and the card screens. The report helper picks a
 * reason button, waits until the server's report list reaches the expected size, checks that
 * report's reason, then waits for the confirmation alert and dismisses it so no dialog lingers
 * into the next step. The second test picks a reason and cancels at once, and still expects the
 * report on the server.
 */
package ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;
import static ui.activities.AccountTestSupport.signIn;
import static ui.activities.AccountTestSupport.store;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.evlara.android.R;

import connectivity.SearchCommentNewRequest;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ui.activities.CardActivity;
import ui.activities.CardTestBase;

public class ReportAbuseDialogFragmentTest extends CardTestBase {

    /** A search, a comment and a find are reported with the reason of the button chosen. */
    @Test
    public void reportsSearchCommentAndFind() {
        // A comment is posted on the search first, so the comments list has one row whose menu can
        // be reported.
        send((s, e) -> new SearchCommentNewRequest(RuntimeEnvironment.getApplication(), s, e)
                .setText("Thanks for looking").setSearchId(searchId));
        signIn(finder);
        // The returned find id is what the third report must refer to.
        String findId = offerFind("A red one at the flea market");
        CardActivity card = openCard(0);

        click(card.findViewById(R.id.report));
        // This first report is of the search itself, so it lands at index 0 with kind "search".
        report("spam", 1);
        RecyclerView comments = card.findViewById(R.id.comments_list);
        idleUntil(() -> comments.getChildCount() == 1);
        click(comments.getChildAt(0).findViewById(R.id.menu_button));
        // Item 0 of the comment row's menu is expected to open the report dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        report("inappropriate", 2);
        // The second report, at index 1, must carry the id of the comment the server stored on the
        // search.
        assertEquals(store().searches.get(searchId).comments.get(0), store().reports.get(1).get("id"));
        assertEquals("search", store().reports.get(0).get("kind"));

        signIn(searcher);
        // Card 1, opened as the searcher, lists the finds made on the search.
        CardActivity own = openCard(1);
        RecyclerView finds = own.findViewById(R.id.findsList);
        idleUntil(() -> finds.getChildCount() == 1);
        click(finds.getChildAt(0).findViewById(R.id.report));
        report("copyright", 3);
        Map<String, Object> last = store().reports.get(2);
        assertEquals("find", last.get("kind"));
        assertEquals(findId, last.get("id"));
        // The report records the id of the user who filed it, here the searcher.
        assertEquals(searcher.id, last.get("userId"));
    }

    /** A report whose dialog is cancelled before the server has answered still goes, quietly. */
    @Test
    public void aReportCancelledBeforeItsReplyStillGoes() {
        signIn(finder);
        CardActivity card = openCard(0);
        click(card.findViewById(R.id.report));
        // Waiting until the spam button is found makes sure the latest dialog is the report dialog
        // and its layout is inflated.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.spam) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.spam));
        // Cancelling right after choosing a reason closes the dialog before the server's reply can
        // arrive.
        click(dialog.findViewById(R.id.cancel));
        // Waiting for all requests to finish lets the report reach the server before it is
        // checked.
        idleUntilRequestsDone();
        assertEquals("spam", store().reports.get(0).get("reason"));
    }

    /** Chooses the reason in the open report dialog and waits until the server holds it. */
    private static void report(String reason, int reportsAfter) {
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.spam) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int button = reason.equals("spam") ? R.id.spam : reason.equals("copyright") ? R.id.copyright : R.id.inappropriate;
        click(dialog.findViewById(button));
        // reportsAfter is the expected total; the new report sits at index reportsAfter - 1, e.g.
        // 2 reports means index 1.
        idleUntil(() -> store().reports.size() == reportsAfter);
        assertEquals(reason, store().reports.get(reportsAfter - 1).get("reason"));
        // the app confirms once the reply has arrived; closing it leaves no dialog to race the next step
        String reported = RuntimeEnvironment.getApplication().getString(R.string.report_reported_header);
        // Matching the title against the confirmation string keeps an older alert, such as the
        // comment menu, from passing the check.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && reported.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }
}
