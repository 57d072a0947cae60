/*
 * Lets the signed-in user edit their profile. The form is data-bound to the profile entity taken
 * from UserSession. A tap on the location field opens Google Places autocomplete, and the chosen
 * place is written back into that entity. Saving sends the entity with the session's user id
 * through UserProfileUpdateRequest, and on success the session is refreshed from the returned
 * user. Back first compares the session user's profile with the edited entity and asks whether to
 * save when they differ, so saving and back navigation call into each other.
 */
package ui.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;
import com.evlara.android.databinding.ActivityProfileEditBinding;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import connectivity.UserProfileUpdateRequest;
import connectivity.listeners.ServerSuccessListener;

import session.UserSession;

import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.UserProfileEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class ProfileEditActivity extends BaseActivity {

    /**
     * Profile shown and edited by the form; filled in onCreate, changed by the place picker, then
     * sent whole by saveProfile.
     */
    private UserProfileEntity profileEntity;
    /**
     * Kept as a field so onActivityResult can show the picked place after the picker returns.
     */
    TextView locationView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_profile_edit;
    }

    @Override
    protected int getTitleResId() {
        return R.string.toolbar_editProfile;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker leaves both the profile and the label unchanged.
        if (resultCode == RESULT_OK) {
            // Check to see which request we're responding to
            if (requestCode == 100) {
                Place place = PlaceAutocomplete.getPlace(activity, data);
                this.profileEntity.setPlace(new PlaceObject(place));
                // The label is refreshed from the profile's own place value after the update, not
                // from the raw Place.
                locationView.setText(this.profileEntity.getPlace());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An unchanged profile leaves at once; otherwise a confirm dialog offers to save before
        // leaving.
        boolean equal = UserSession.getCurrentUser().compareProfiles(profileEntity);
        if (!equal) {
            AppUtils.showConfirmDialog(this, getString(getTitleResId()),
                    "Do you want to save the profile?",
                    null,
                    new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Saving does not leave right away; saveProfile calls onBackPressed again once
                    // the server reply has updated the session.
                    saveProfile();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Calls the superclass directly so the unsaved-changes check is skipped and
                    // the screen really closes.
                    ProfileEditActivity.super.onBackPressed();
                }
            });
        } else {
            super.onBackPressed();
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.trackScreen("profile/edit");

        // Must be set before the binding below so the form starts with the current profile values.
        profileEntity = UserSession.getCurrentUser().getUserProfileEntity();

        ActivityProfileEditBinding binding = DataBindingUtil.setContentView(this, getLayoutResId());
        binding.setProfile(profileEntity);
        initToolbar();

        Button saveButton = (Button) findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        locationView = (TextView) findViewById(R.id.location);
        locationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent;
                try {
                    // Building the intent can throw when the Places service is unavailable; the
                    // exception is only printed and the picker simply does not open.
                    intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(activity);
                    startActivityForResult(intent, 100);
                    AppUtils.trackScreen("googleplaces");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Ties the enter key of the bio field to the save button through AppUtils.
        AppUtils.setEnterKeyAction((EditText) findViewById(R.id.shortBio), saveButton, EditorInfo.IME_ACTION_SEND);
    }

    private void saveProfile() {
        // The loading indicator stays up until the success callback hides it.
        showLoading();

        new UserProfileUpdateRequest(new ServerSuccessListener() {
            @Override
            public void onSuccessResponse(String resultJson, JsonEntity entity) {
                onProfileUpdated(resultJson, (UserEntity) entity);
            }

            public void onProfileUpdated(String resultJson, UserEntity user) {
                // Email and first name are trimmed before being stored; the first-name and name
                // entries both receive the first name.
                UserSession.setEmail(user.email.trim());
                UserSession.setFirstName(user.firstname.trim());
                UserSession.setName(user.firstname.trim());
                UserSession.setUser(user);

                hideLoading();
                // Leaves through the unsaved-changes check again, now comparing against the user
                // just stored in the session.
                onBackPressed();
            }
        }, null)
                .setUserProfileEntity(profileEntity)
                .setUserId(UserSession.getUserId())
                .execute(this, null);
    }
}
