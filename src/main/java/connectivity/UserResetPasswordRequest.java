/*
 * Requests a password reset by POSTing a form-encoded username to users/reset_password. It is
 * authorised with a client access token, and the reply maps to PasswordAuthenticationEntity.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseUrlencodedServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.PasswordAuthenticationEntity;

public class UserResetPasswordRequest
        extends BaseUrlencodedServerRequest {

    public UserResetPasswordRequest(Context context, ServerSuccessListener successListener,
                                    ServerErrorListener errorListener) {
        super(successListener, errorListener);
        // The header is set in the constructor, so it is in place before any value pairs are added
        // or the request is executed.
        addHeaderPair("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        // The reply type every caller's listener is written for.
        return PasswordAuthenticationEntity.class;
    }

    /**
     * Any url passed in is ignored; the path is fixed.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("users/reset_password");
    }

    @Override
    protected boolean requiresClientAccessToken() {
        return true;
    }

    public UserResetPasswordRequest setUsername(String username) {
        addValuePair("username", username);
        return this;
    }
}
