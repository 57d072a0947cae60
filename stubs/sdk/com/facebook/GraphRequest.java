// Stand-in for the Facebook SDK's GraphRequest (com.facebook:facebook-core), not rebuilt here.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers the Graph "me" request from the one local identity that LoginManager signs in: only a
 * token equal to the current one is accepted, and only the requested fields are returned. The
 * callback runs on the main thread, as the SDK delivers it.
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken current = AccessToken.getCurrentAccessToken();
                if (accessToken == null || current == null || !accessToken.getToken().equals(current.getToken())) {
                    callback.onCompleted(null, new GraphResponse(new FacebookRequestError(190, "OAuthException",
                            "Error validating access token: the session is invalid.")));
                    return;
                }
                String fields = parameters.getString("fields", "id,name");
                JSONObject me = new JSONObject();
                try {
                    for (String field : fields.split(",")) {
                        switch (field.trim()) {
                            case "id":
                                me.put("id", accessToken.getUserId());
                                break;
                            case "name":
                                me.put("name", LoginManager.TEST_USER_NAME);
                                break;
                            case "email":
                                me.put("email", LoginManager.TEST_USER_EMAIL);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
                callback.onCompleted(me, new GraphResponse(null));
            }
        });
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
