/*
 * Edits one's own profile end to end. The profile's edit menu item starts ProfileEditActivity, and
 * the test fills in the first name and bio, answers the place picker with a place name and saves.
 * The profile activity is held in a controller that is paused and stopped while editing and
 * restarted afterwards. Its check for the new bio and name therefore depends on the profile
 * loading again when it comes back.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.evlara.android.R;
import com.evlara.android.databinding.ActivityProfileEditBinding;
import com.evlara.android.databinding.ProfileActivityBinding;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import session.UserSession;
import testsupport.ServerTest;
import ui.activities.AccountTestSupport.Account;

public class ProfileEditActivityTest extends ServerTest {

    /** I edit my name, bio and place; the server, the session and my profile show them. */
    @Test
    public void editedProfileIsSavedAndShown() {
        Account ann = AccountTestSupport.signUp("Ann");
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("extra_user_id", ann.id)).setup();
        ProfileActivity profile = controller.get();
        ProfileActivityBinding b = ProfileActivityTest.binding(profile);
        idleUntil(() -> b.fullName.length() > 0);

        shadowOf(profile).clickMenuItem(R.id.profile_menu_edit);
        Intent intent = nextStarted(profile);
        // The profile is moved to the stopped state, as it would be under the edit screen, so the
        // restart below runs its return path.
        controller.pause().stop();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, intent).setup().get();
        // The form's binding is found through any view inside it; btnSave is the one used here.
        ActivityProfileEditBinding form = DataBindingUtil.findBinding(edit.findViewById(R.id.btnSave));
        form.editFirstname.setText("Anna");
        form.editBio.setText("Collector of old maps");
        form.textLocation.performClick();
        // Answers the place picker that the location click started, as the autocomplete screen
        // would, with only a place name; the field must then show it.
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK,
                new Intent().putExtra(PlaceAutocomplete.EXTRA_PLACE_NAME, "Old Town"));
        assertEquals("Old Town", form.textLocation.getText().toString());

        form.btnSave.performClick();
        // The edit screen finishes after the save, so finishing is the sign that the save has come
        // back.
        idleUntil(edit::isFinishing);
        assertEquals("Collector of old maps", AccountTestSupport.store().users.get(ann.id).bio);
        assertEquals("Anna", UserSession.getCurrentUser().firstname);
        // The stored place is compared through its text form, which must hold the picked name.
        assertTrue(AccountTestSupport.store().users.get(ann.id).place.toString().contains("Old Town"));

        controller.restart().resume();
        idleUntil(() -> b.bio.getText().toString().equals("Collector of old maps"));
        // The new first name is joined with the sign-up's last name, giving Anna Tester.
        assertEquals("Anna Tester", b.fullName.getText().toString());
    }
}
