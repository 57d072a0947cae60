/*
 * Sets a profile picture from the camera. The profile's picture menu item opens
 * ProfileUploadImageActivity with upload type picture. Its take-picture button starts an
 * image-capture intent, which the test answers with a small bitmap in the data extra. The upload
 * screen finishes once the server has the picture, after which both the stored user and the
 * session user must have one.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evlara.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import session.UserSession;
import testsupport.ServerTest;
import ui.activities.AccountTestSupport.Account;

public class ProfileUploadImageActivityTest extends ServerTest {

    /** A photo taken with the camera becomes my picture on the server and in the session. */
    @Test
    public void cameraPhotoBecomesMyPicture() {
        Account ann = AccountTestSupport.signUp("Ann");
        ProfileActivity profile = ProfileActivityTest.open(ann.id);
        idleUntil(() -> ProfileActivityTest.binding(profile).fullName.length() > 0);
        // Camera and storage permissions are granted before the upload screen starts, so the
        // take-picture path runs without asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        shadowOf(profile).clickMenuItem(R.id.profile_menu_picture);
        Intent intent = nextStarted(profile);
        assertEquals("picture", intent.getStringExtra("extra_upload_image_type"));
        ProfileUploadImageActivity upload = Robolectric.buildActivity(ProfileUploadImageActivity.class, intent).setup().get();
        upload.findViewById(R.id.takePicture).performClick();
        Intent camera = nextStarted(upload);
        // The camera is reached through the standard image-capture action, so any camera app could
        // answer it.
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        // The reply carries the photo as a Bitmap under the data extra, the form an image-capture
        // result takes.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // Finishing marks the end of the upload, so the asserts only run after the server has
        // replied.
        idleUntil(upload::isFinishing);
        assertNotNull(AccountTestSupport.store().users.get(ann.id).picture);
        assertNotNull(UserSession.getCurrentUser().picture.URLs.normal);
    }
}
