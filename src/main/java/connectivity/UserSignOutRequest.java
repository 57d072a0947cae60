/*
 * Signs the user out by POSTing to users/logout with a user access token. It passes null params to
 * the parent and maps the reply to SignOutUserEntity.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SignOutUserEntity;

public class UserSignOutRequest
        extends BaseJsonServerRequest {

    public UserSignOutRequest(Context context, ServerSuccessListener successListener,
                              ServerErrorListener errorListener) {
        // No params object is given, so this class sets no JSON body fields.
        super(null, successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SignOutUserEntity.class;
    }

    @Override
    protected String getUrl(String url) {
        return super.getUrl("users/logout");
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

}
