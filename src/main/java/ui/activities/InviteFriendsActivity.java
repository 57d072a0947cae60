/*
 * Lets the user gather friends to invite, either from the device's contacts or from their Google
 * contacts, and opens ContactListActivity when any are found. The device button runs
 * getDeviceContacts. On API 23 and later it checks the READ_CONTACTS runtime permission and asks
 * for it when missing, showing a rationale dialog first when the system says one is due; loading
 * then resumes in onRequestPermissionsResult. The Google button creates a GoogleProvider, and
 * onActivityResult forwards activity results to it. Its login yields an access token, which loads
 * Google contacts that are posted to the server before the list opens. Both paths read the static
 * ContactsLoader.contacts, and a null or empty list ends in an OK dialog that finishes the
 * activity.
 */
package ui.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.evlara.android.R;

import connectivity.UserContactsRequest;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ShallowContactArray;

import session.UserSession;

import app.accounts.ContactsLoader;
import social.login.GoogleProvider;
import social.login.SocialProvider;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;
import utilities.PlaceCallback;

public class InviteFriendsActivity extends BaseActivity {

    /**
     * Request code passed to both permission request calls and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored there.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 2;

    /**
     * Assigned only when the Google button is tapped, replacing any earlier provider; otherwise
     * null, which is why onActivityResult checks it before forwarding.
     */
    SocialProvider provider;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_invite_friends;
    }


    @Override
    protected int getTitleResId() {
        return R.string.invite_friends;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    /**
     * Runtime permission checks exist only from API 23 (M); on older releases the grant happens at
     * install time, so contacts load at once. When permission is missing, loading is deferred
     * because the answer arrives asynchronously in onRequestPermissionsResult, which then calls
     * getAllDeviceContacts.
     */
    public void getDeviceContacts(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Should we show an explanation?
            if (ContextCompat.checkSelfPermission(activity,Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // True when the user has refused before without choosing never to be asked again;
                // the request is then sent from the dialog's button instead of directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,Manifest.permission.READ_CONTACTS)) {
                    AppUtils.showDialogById(activity, 0, R.string.permission_read_contacts, 0, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface d, int i) {
                            // Activity.requestPermissions is an API 23 method, hence this guard
                            // inside the callback even though the outer branch already checked the
                            // version.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                    });
                } else ActivityCompat.requestPermissions(activity,new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
               getAllDeviceContacts();
            }
        } else {
            // Permission has already been granted
            getAllDeviceContacts();
        }
    }

    /**
     * Loads device contacts into the static ContactsLoader.contacts and inspects them in
     * onComplete. At least one contact opens ContactListActivity with no extras attached. A null
     * list selects cannot_read_contacts and a non-null empty list selects no_contacts; for
     * example, zero contacts read gives no_contacts. Either failure message is shown in an OK
     * dialog whose button finishes the activity, and hideLoading runs in both branches.
     */
    public void getAllDeviceContacts(){
        ContactsLoader.loadDeviceContacts(activity, new PlaceCallback() {
                @Override
                public void onComplete() {
                    if (ContactsLoader.contacts != null && ContactsLoader.contacts.size() > 0){
                        hideLoading();
                        startActivity(new Intent(activity,ContactListActivity.class));
                    } else {
                            int msgRes = R.string.cannot_read_contacts;
                            if (ContactsLoader.contacts != null)
                                msgRes = R.string.no_contacts;

                            hideLoading();
                            AppUtils.showOkDialogById(activity, R.string.invite_friends, msgRes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                    }
                }
            });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No provider until the Google button is tapped, nor after the activity was recreated.
        if (provider != null)
            provider.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen("invite_friends");
        findViewById(R.id.toolbar_right_padding).setVisibility(View.VISIBLE);
        View googlePlus = findViewById(R.id.googlePlusInvite);
        // The cast requires the button's background to be a GradientDrawable; its fill colour is
        // replaced here, and the same is done for the contacts button below.
        GradientDrawable drawable = (GradientDrawable) googlePlus.getBackground();
        drawable.setColor(getResources().getColor(R.color.login_google));
        googlePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider = new GoogleProvider(activity,true);
                provider.login(activity, new PlaceCallback() {
                    @Override
                    public void onResult(String accessToken) {

                        // The token from login is handed to loadGoogleContacts, which fills the
                        // same static ContactsLoader.contacts that the device path uses.
                        ContactsLoader.loadGoogleContacts(activity, false, accessToken, new PlaceCallback() {
                            @Override
                            public void onComplete() {
                                if (ContactsLoader.contacts != null && ContactsLoader.contacts.size() > 0){
                                    // Found contacts are posted together with the current user id.
                                    // The server's ShallowContactArray reply is passed to
                                    // ContactListActivity as the extra_contacts_array extra.
                                    // hideLoading is called only in this success callback.
                                    new UserContactsRequest(new ServerSuccessListener<ShallowContactArray>(){
                                        @Override public void onSuccessResponse(String resultJson, ShallowContactArray contactArray) {
                                            hideLoading();
                                            startActivity(new Intent(activity,ContactListActivity.class).
                                                    putExtra("extra_contacts_array",contactArray));
                                        }
                                    }, null).setContacts(ContactsLoader.contacts).setUserId(UserSession.getUserId()).execute(activity, null);
                                } else {
                                    // Same null-versus-empty choice as in getAllDeviceContacts.
                                    // msgRes is copied into the final mRes because it is
                                    // reassigned, and an anonymous Runnable can capture only final
                                    // or effectively final locals.
                                    int msgRes = R.string.cannot_read_contacts;
                                    if (ContactsLoader.contacts != null)
                                        msgRes = R.string.no_contacts;
                                    final int mRes = msgRes;
                                    // Dialogs and the loading indicator must be touched on the
                                    // main thread, so the failure branch is posted with
                                    // runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                            AppUtils.showOkDialogById(activity, R.string.invite_friends, mRes, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        });
        View contactsInvite = findViewById(R.id.contactsInvite);
        GradientDrawable contactsDrawable = (GradientDrawable) contactsInvite.getBackground();
        contactsDrawable.setColor(getResources().getColor(R.color.login_email));
        contactsInvite.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getDeviceContacts();
            }
        });
    }

    /**
     * Handles only the contacts request code. A grant loads the contacts. A denial, or an empty
     * results array (which Android delivers when the request is interrupted), shows a toast and
     * leaves the activity open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getAllDeviceContacts();
                }else {
                    AppUtils.showShortToast("No permission for contacts");
                }
                break;
            }
        }
    }
}
