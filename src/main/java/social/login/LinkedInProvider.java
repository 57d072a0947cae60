/*
 * Signs a user in to LinkedIn through a separate OAuth activity and reads their profile with a
 * plain HTTP GET. signIn saves the LoginCallback and starts LinkedInOAuthActivity with request
 * code 2. onActivityResult reads the token from the "access_token_extra" result extra and reports
 * it. fetchUserInfo appends that token to the profile URL and runs LinkedInProfileTask, which
 * parses the JSON reply into a UserInfo, loads the first picture if there is one, and reports
 * through the UserInfoCallback. Profile failures are reported through loginCallback, so
 * fetchUserInfo needs signIn to have run first.
 */
package social.login;

import com.evlara.android.R;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import session.ImageLoader;
import ui.activities.LinkedInOAuthActivity;
import ui.activities.LoginActivity;

import utilities.Logger;

public class LinkedInProvider extends SocialProvider {

    private LoginCallback loginCallback;
    private String accessToken = null;

    public LinkedInProvider(LoginActivity loginActivity) {
        super(loginActivity);

    }

    @Override
    public boolean initSdk(Activity activity) {
        return false;
    }

    /**
     * Static, so it can clear the LinkedIn SDK session without a provider instance.
     */
    public static boolean logout(Activity activity) {
        com.linkedin.platform.LISessionManager.getInstance(activity.getApplicationContext()).clearSession();
        return false;
    }

    @Override
    public String getProviderName() {
        return "linkedin";
    }

    @Override
    public UserInfo fetchUserInfo(Activity activity, ImageView imageView, UserInfoCallback callback) {
        // Sends the token saved by onActivityResult as the oauth2_access_token query parameter.
        String url = activity.getString(R.string.linkedin_profile_url) + "?oauth2_access_token=" + accessToken;
        LinkedInProfileTask profileTask = new LinkedInProfileTask(callback, imageView);
        profileTask.execute(url);

        return null;
    }

    @Override
    public void signIn(Activity activity, LoginCallback loginCallback) {
        this.loginCallback = loginCallback;

        activity.startActivityForResult(new Intent(activity, LinkedInOAuthActivity.class), 2);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any result forwarded here is treated as the OAuth
        // activity's answer. On a result other than OK, accessToken keeps its earlier value.
        if (resultCode == Activity.RESULT_OK) {
            accessToken = data.getStringExtra("access_token_extra");
        }
        loginCallback.onResult(resultCode == Activity.RESULT_OK, accessToken);
        if (resultCode == 1) {
            // The return value is true only for resultCode 1, whatever the login outcome.
            return true;
        }
        return false;
    }

    private class LinkedInProfileTask extends AsyncTask<String, Void, Void> {

        UserInfoCallback callback;
        ImageView imageView;

        public LinkedInProfileTask(UserInfoCallback callback, ImageView imageView) {
            this.callback = callback;
            this.imageView = imageView;
        }

        @Override
        protected Void doInBackground(String... params) {
            if (params.length > 0) {
                final String url = params[0];
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                // Asks for a JSON reply, which the JSONObject parsing below relies on.
                get.setHeader("x-li-format", "json");
                HttpResponse response;
                try {
                    response = client.execute(get);
                    // A non-200 status or a failure in any catch below fails the login instead, so
                    // callers waiting on it get an answer.
                    if (response != null && response.getStatusLine().getStatusCode() == 200) {
                        String responseString = EntityUtils.toString(response.getEntity());
                        JSONObject jsonObject = new JSONObject(responseString);
                        // The name is firstName and lastName joined by one space, so "first" and
                        // "last" give "first last". A missing key throws a JSONException and fails
                        // the login.
                        final UserInfo userInfo = new UserInfo(jsonObject.getString("firstName") + " " +jsonObject.getString("lastName"), jsonObject.getString("emailAddress"), jsonObject.getString("id"), null);
                        // pictureUrls is read as a string and parsed a second time into an object
                        // that holds _total and values.
                        JSONObject images = new JSONObject(jsonObject.getString("pictureUrls"));
                        if (images.getInt("_total") > 0) {
                            final JSONArray values = images.getJSONArray("values");
                            if (values.length() > 0) {
                                // The image is loaded only when _total is above zero and values is
                                // non-empty. In that case the callback runs on the UI thread right
                                // after the load starts; on the other paths it runs on this
                                // background thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ImageLoader.loadImage(activity, values.getString(0), imageView, null, 1.0);
                                            callback.onUserInfo(userInfo);
                                        } catch (JSONException e) {
                                            // A failure reading the URL here logs the error and
                                            // skips callback.onUserInfo.
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } else {
                                callback.onUserInfo(userInfo);
                            }
                        } else {
                            callback.onUserInfo(userInfo);
                        }
                    } else {
                        loginCallback.onResult(false, null);
                    }
                } catch (IOException e) {
                    Logger.error("Authorize", "Error Http response " + e.getLocalizedMessage());
                    e.printStackTrace();
                    loginCallback.onResult(false, null);
                } catch (JSONException e) {
                    Logger.error("Authorize", "Error Http response " + e.getLocalizedMessage());
                    e.printStackTrace();
                    loginCallback.onResult(false, null);
                } catch (Exception e) {
                    Logger.error("Authorize", "Exception " + e.getLocalizedMessage());
                    e.printStackTrace();
                    loginCallback.onResult(false, null);
                }

            }
            return null;
        }

    }
}
