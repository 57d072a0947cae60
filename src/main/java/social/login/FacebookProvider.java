/*
 * Signs a user in through the Facebook SDK and loads their profile from the Graph API. signIn
 * creates a fresh CallbackManager, starts the login that asks for the email and public_profile
 * read permissions, and registers the result handler through requestLogin. The host activity must
 * then pass its activity results to onActivityResult so that the CallbackManager can deliver them.
 * On success the AccessToken is kept in a field, and fetchUserInfo later builds its Graph "me"
 * request from it. Both fields are transient, so neither is kept when a provider is serialized.
 */
package social.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.evlara.android.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import java.util.Arrays;

import org.json.JSONObject;

import session.ImageLoader;
import ui.activities.LoginActivity;

import utilities.Logger;

public class FacebookProvider extends SocialProvider {

    private transient AccessToken accessToken;
    private transient CallbackManager callbackManager;

    public FacebookProvider(LoginActivity loginActivity) {
        super(loginActivity);
    }

    /**
     * Stores loginCallback in the inherited callback field, so the handler reports through
     * whichever LoginCallback was passed last. The retry flag allows the logout and login in
     * onError only once, because the nested call passes true.
     */
    private void requestLogin(final Activity activity, final LoginCallback loginCallback, final boolean retry) {
        callback = loginCallback;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                callback.onResult(false, null);
            }

            @Override
            public void onError(FacebookException exception) {
                // Log out and retry once when authorization fails while a token is still cached
                if (!retry && (exception instanceof FacebookAuthorizationException)) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
                        requestLogin(activity, loginCallback, true);
                    }
                }
                callback.onResult(false, null);
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // fetchUserInfo builds its Graph request from this field, so it has to run after a
                // successful login. Before that, accessToken is still null.
                accessToken = loginResult.getAccessToken();
                Logger.debug("Access Token", "received");
                callback.onResult(true, accessToken.getToken());
            }
        });
    }

    @Override
    public boolean initSdk(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        // Runs from the SocialProvider constructor, so the SDK is initialized whenever a provider
        // is built.
        return false;
    }

    /**
     * Static, so it works without a provider instance. The SDK is initialized first so that
     * LoginManager can be used even when no provider was constructed.
     */
    public static boolean logout(Activity activity) {
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        LoginManager.getInstance().logOut();
        return false;
    }

    @Override
    public String getProviderName() {
        return "facebook";
    }

    @Override
    public UserInfo fetchUserInfo(final Activity activity, final ImageView imageView, final UserInfoCallback callback) {
        System.out.println("Success");
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (response.getError() != null) {
                    System.out.println("ERROR");
                    callback.onUserInfo(null);
                } else {
                    System.out.println("Success");
                    // Gson maps the reply onto UserInfo. The JSON "id" fills userId through its
                    // SerializedName, and the requested id, name and email fields match UserInfo's
                    // fields.
                    final UserInfo userInfo = new Gson().fromJson(String.valueOf(object), UserInfo.class);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The picture URL is the configured Graph base, then the user id, then
                            // "/picture?type=large". For id 42 that gives the base followed by
                            // "42/picture?type=large".
                            ImageLoader.loadImage(activity, activity.getString(R.string.facebook_graph_url) + userInfo.userId + "/picture?type=large", imageView, null, 1.0);
                            callback.onUserInfo(userInfo);
                        }
                    });
                }
            }
        });

        Bundle params = new Bundle();
        params.putString("fields", "id,name,email");
        request.setParameters(params);
        request.executeAsync();

        // The profile arrives only through the callback. This null is what signInWithProfile
        // stores in its userInfo field.
        return null;
    }

    @Override
    public void signIn(final Activity activity, final LoginCallback loginCallback) {
        // onActivityResult forwards to this manager, so signIn must run before any activity result
        // is passed in.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
        requestLogin(activity, loginCallback, false);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        return true;
    }

}
