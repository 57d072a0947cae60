/*
 * Checks the contact form. A department is picked from the four-entry list the selector opens. A
 * submit with an empty message is refused, and a second submit with a message records it in the
 * stub server's store. The store's single message is compared field by field with the form and the
 * signed-in user, and the alert's positive button closes the activity.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.evlara.android.R;

import customviews.SelectFromListView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;
import testsupport.ServerTest;

/** Contact us. */
public class ContactUsActivityTest extends ServerTest {

    @Test
    public void emptyMessageIsRefusedThenTheMessageIsSent() {
        Store.User me = SettingsActivityTest.signIn();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        SelectFromListView department = activity.findViewById(R.id.searchTypeSelector);
        department.valueView.performClick();
        // Waits until the entities list exists and shows four entries; the entry at index 1 is
        // Technical support.
        idleUntil(() -> activity.findViewById(R.id.entitiesList) != null
                && ((RecyclerView) activity.findViewById(R.id.entitiesList)).getChildCount() == 4);
        ((SelectFromListView) ((RecyclerView) activity.findViewById(R.id.entitiesList)).getChildAt(1)).valueView.performClick();
        assertEquals("Technical support", department.getValue());

        EditText subject = activity.findViewById(R.id.subject), message = activity.findViewById(R.id.message);
        subject.setText("Sign-in");
        activity.findViewById(R.id.submit).performClick();
        // Nothing is stored for the empty message, as the count of one below shows; instead the
        // field's hint turns red and asks for a message.
        assertEquals(Color.RED, message.getCurrentHintTextColor());
        assertEquals(activity.getString(R.string.enter_message), message.getHint().toString());

        message.setText("The code never arrives");
        activity.findViewById(R.id.submit).performClick();
        AlertDialog done = shownAlert();
        Map<String, Object> sent = server().store().contactMessages.get(0);
        assertEquals(1, server().store().contactMessages.size());
        // userId and email are those of the signed-in user; department, subject and message are
        // what the form held.
        assertEquals(me.id, sent.get("userId"));
        assertEquals("Technical support", sent.get("department"));
        assertEquals("Sign-in", sent.get("subject"));
        assertEquals("The code never arrives", sent.get("message"));
        assertEquals(me.email, sent.get("email"));
        assertEquals("Tess", sent.get("name"));

        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
    }
}
