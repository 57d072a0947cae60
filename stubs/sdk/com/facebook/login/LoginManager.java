// Stand-in for the Facebook SDK's LoginManager (com.facebook:facebook-login), not rebuilt here.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Signs in ONE local identity. logInWithReadPermissions starts the login dialog (FacebookActivity)
 * for result under CallbackManagerImpl.LOGIN_REQUEST_CODE; when that result reaches the
 * CallbackManager (through the activity's onActivityResult), RESULT_OK makes the identity's token
 * current and reports success, any other result reports a cancel. logOut clears the token.
 */
public class LoginManager {

    /** The one local identity this stand-in signs in, and its access token. */
    public static final String TEST_USER_ID = "100000000000001";
    public static final String TEST_USER_NAME = "Facebook Tester";
    public static final String TEST_USER_EMAIL = "facebook.tester@example.com";
    public static final String TEST_ACCESS_TOKEN = "local-facebook-token-100000000000001";

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(CallbackManagerImpl.LOGIN_REQUEST_CODE,
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        if (resultCode == Activity.RESULT_OK) {
                            AccessToken token = new AccessToken(TEST_ACCESS_TOKEN, TEST_USER_ID);
                            AccessToken.setCurrentAccessToken(token);
                            callback.onSuccess(new LoginResult(token));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
