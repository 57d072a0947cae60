/*
 * Signs a user in with a Google account and reads their profile. signIn saves the LoginCallback
 * and calls fetchAccessToken. When no account name is known yet, that call opens the account
 * picker with request code 1000; onActivityResult stores the chosen name and calls
 * fetchAccessToken again. GoogleTokenTask then requests an OAuth token off the main thread.
 * Recoverable auth problems become a dialog or a consent screen with request code 1001, and an OK
 * result from it runs fetchAccessToken once more. fetchUserInfo sends the stored token to a
 * profile URL through GoogleProfileTask, which fills googleUserInfo and loads the avatar into the
 * ImageView.
 */
package social.login;

import com.evlara.android.R;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;

import connectivity.GoogleUserDetailsRequest;
import connectivity.listeners.ServerSuccessListener;

import java.io.IOException;

import selleTia.requestReplyEntities.GoogleUserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.ImageLoader;

import utilities.AppUtils;

public class GoogleProvider extends SocialProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient apiClient;
    private LoginCallback loginCallback;
    /**
     * GoogleTokenTask sets this, and fetchUserInfo appends it to the profile URL. It stays null
     * until a token request succeeds.
     */
    String accessToken;
    /**
     * A space-separated scope list after one oauth2: prefix, passed unchanged to
     * GoogleAuthUtil.getToken.
     */
    String scope = "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email";
    boolean includeContacts;
    /**
     * fetchAccessToken treats null here as the signal to show the account picker.
     */
    String accountName;
    /**
     * GoogleProfileTask fills this asynchronously, so fetchUserInfo returns the value from an
     * earlier fetch, or null on the first one.
     */
    private UserInfo googleUserInfo;

    /**
     * The contacts feed is appended with a leading space, which keeps the scope list
     * space-separated.
     */
    public GoogleProvider(Activity activity, boolean includeContacts) {
        super(activity);
        this.includeContacts = includeContacts;
        if (includeContacts) {
            scope += " https://www.google.com/m8/feeds";
        }
    }

    @Override
    public boolean initSdk(Activity activity) {
        return true;
    }

    public static boolean signOut(Activity activity) {
        return false;
    }

    /**
     * Every step re-enters here: signIn, a picked account and a confirmed auth fix. Each call
     * either asks for an account or starts a new token task.
     */
    private void fetchAccessToken() {
        if (accountName == null) {
            pickAccount();
            return;
        }
        new GoogleTokenTask(activity, accountName, scope).execute();
    }

    private void pickAccount() {
        // The picker is limited to the "com.google" account type with no account preselected. The
        // host activity must forward its result, which arrives with request code 1000.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, null, null, null, null);
        activity.startActivityForResult(intent, 1000);
    }

    @Override
    public String getProviderName() {
        return "google";
    }

    @Override
    public UserInfo fetchUserInfo(Activity activity, ImageView imageView, UserInfoCallback callback) {
        GoogleProfileTask googleProfileTask = new GoogleProfileTask(callback, imageView);
        // The URL is the profile base string, then "?access_token=", then the token stored by
        // GoogleTokenTask.
        googleProfileTask.execute(activity.getString(R.string.google_profile_url) + "?access_token=" + accessToken);
        return googleUserInfo;
    }

    @Override
    public void signIn(Activity activity, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        fetchAccessToken();
    }

    /**
     * Called from GoogleTokenTask's background thread, so the UI work is posted to the UI thread.
     * Both branches use request code 1001, so an OK result leads back to fetchAccessToken. Other
     * exception types show nothing.
     */
    public void showAuthError(final Exception exception) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The availability check has to come first.
                // GooglePlayServicesAvailabilityException is a subclass of
                // UserRecoverableAuthException and would otherwise take the intent branch.
                if (exception instanceof GooglePlayServicesAvailabilityException) {
                    Dialog dialog = GooglePlayServicesUtil.getErrorDialog(((GooglePlayServicesAvailabilityException) exception).getConnectionStatusCode(), activity, 1001);
                    dialog.show();
                } else if (exception instanceof UserRecoverableAuthException) {
                    Intent intent = ((UserRecoverableAuthException) exception).getIntent();
                    activity.startActivityForResult(intent, 1001);
                }
            }
        });

    }

    @Override
    public boolean onActivityResult(int requestCode, int responseCode, Intent data) {
        // 1000 is the account picker. A cancel only dismisses the progress dialog, and loginCallback
        // is not notified.
        if (requestCode == 1000) {
            if (responseCode == Activity.RESULT_OK) {
                accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                fetchAccessToken();
            } else if (responseCode == Activity.RESULT_CANCELED) {
                AppUtils.dismissProgressDialog();
            }
        } else if ((requestCode == 1002 || requestCode == 1001) && responseCode == Activity.RESULT_OK) {
            fetchAccessToken();
        }
        return false;

    }

    /**
     * Takes its own copies of the activity, account and scope when it is created, so later changes
     * to the provider's fields do not affect a task that is already running. The blocking getToken
     * call runs in doInBackground.
     */
    public class GoogleTokenTask extends AsyncTask<Void, Void, Void> {

        Activity activity;
        String scope;
        String accountName;

        GoogleTokenTask(Activity activity, String accountName, String scope) {
            this.activity = activity;
            this.scope = scope;
            this.accountName = accountName;
        }

        /**
         * Returns null when the user must act (the error UI is shown) or when another auth error
         * occurs; that other error is reported to loginCallback as a failure here. doInBackground
         * reports nothing for a null token.
         */
        protected String requestToken() throws IOException {

            String token = null;
            try {
                token = GoogleAuthUtil.getToken(activity, accountName, scope);
            } catch (UserRecoverableAuthException e) {
                GoogleProvider.this.showAuthError(e);
            } catch (GoogleAuthException e) {
                loginCallback.onResult(false, null);
            }
            return token;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Writes the outer provider's accessToken field, which fetchUserInfo reads.
                // loginCallback runs on this background thread, so listeners that touch views must
                // post to the UI thread, as SocialProvider's listeners do.
                accessToken = requestToken();
                if (accessToken != null) {
                    loginCallback.onResult(true, accessToken);
                }
            } catch (final IOException e) {
                // A network failure while fetching the token is reported as a failed login.
                loginCallback.onResult(false, null);
            }
            return null;
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        try {
            // Fetches the token synchronously for the stored account and scope and passes it to
            // loginCallback.
            loginCallback.onResult(true, GoogleAuthUtil.getToken(activity, accountName, scope));
        } catch (IOException e) {
            e.printStackTrace();
            loginCallback.onResult(true, null);
        } catch (GoogleAuthException e) {
            e.printStackTrace();
            loginCallback.onResult(true, null);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        apiClient.connect();
    }

    /**
     * Without a resolution, it shows the Play services error dialog and reports failure. Otherwise
     * it starts the resolution screen with request code 2, and it tries to connect again if that
     * intent cannot be sent.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!connectionResult.hasResolution()) {
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), activity, 11);
            errorDialog.show();
            loginCallback.onResult(false, null);
        } else {
            try {
                connectionResult.startResolutionForResult(activity, 2);
            } catch (IntentSender.SendIntentException e) {
                apiClient.connect();
            }
        }
    }

    /**
     * Only runs when a URL is passed. The background thread just hands the URL to the UI thread,
     * where GoogleUserDetailsRequest is built and executed, and its listener does the rest.
     */
    private class GoogleProfileTask extends AsyncTask<String, Void, Void> {
        UserInfoCallback callback;
        ImageView imageView;

        public GoogleProfileTask(UserInfoCallback callback, ImageView imageView) {
            this.callback = callback;
            this.imageView = imageView;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (params.length > 0) {
                final String url = params[0];

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        new GoogleUserDetailsRequest(activity, url, new ServerSuccessListener() {
                            public void handleUserEntity(String resultJson, GoogleUserEntity entity) {
                                final String imageUrl = entity.getImageUrl();
                                // googleUserInfo is stored on the provider so a later fetchUserInfo
                                // call returns it synchronously.
                                googleUserInfo = new UserInfo(entity.getDisplayName(), entity.getEmail(), entity.getId(), null);

                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (imageUrl != null) {
                                            // Drops the last two characters of the image URL and
                                            // appends "250". For example, a URL ending in "sz=50"
                                            // becomes one ending in "sz=250".
                                            ImageLoader.loadImage(activity, imageUrl.substring(0, imageUrl.length() - 2) + "250", imageView, null, 1.0);
                                        }
                                    }
                                });
                                // Called right after the image load is posted, without waiting for
                                // the image to finish loading.
                                callback.onUserInfo(googleUserInfo);
                            }

                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity requestReplyEntity) {
                                // The request is expected to answer with a GoogleUserEntity, which
                                // is why the cast is made here.
                                handleUserEntity(resultJson, (GoogleUserEntity) requestReplyEntity);
                            }
                        }, null).execute(activity, null);
                    }
                });
            }
            return null;
        }


    }
}
