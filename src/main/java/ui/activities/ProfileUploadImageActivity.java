/*
 * Hosts a PictureUploadFragment for changing either the profile picture or the cover image, chosen
 * by the upload type extra, which also picks the toolbar title. Every activity result arriving
 * here is rebroadcast on the default EventBus as an ActivityResultEvent so subscribers such as the
 * hosted fragment can handle it.
 */
package ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evlara.android.R;

import events.ActivityResultEvent;

import org.greenrobot.eventbus.EventBus;

import ui.activities.base.SingleFragmentActivity;
import ui.fragments.PictureUploadFragment;

public class ProfileUploadImageActivity extends SingleFragmentActivity {
    private String uploadType;
    private String userId;

    @Override
    protected int getTitleResId() {
        // Only the exact value "picture" selects the picture title; any other type gets the cover
        // title, and a missing extra throws NullPointerException here.
        return uploadType.equals("picture") ? R.string.profile_update_picture : R.string.profile_update_cover;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected Fragment createFirstFragment() {
        PictureUploadFragment fragment = new PictureUploadFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra_upload_image_type", uploadType);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is posted unchanged whatever its request code, so subscribers must filter
        // by request code themselves.
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultEvent event = new ActivityResultEvent(requestCode, resultCode, data);
        EventBus.getDefault().post(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because getTitleResId and createFirstFragment depend on
        // uploadType.
        userId = getIntent().getStringExtra("extra_user_id");
        uploadType = getIntent().getStringExtra("extra_upload_image_type");

        super.onCreate(savedInstanceState);
    }
}
