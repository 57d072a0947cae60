/*
 * Base for token requests: every subclass POSTs form-encoded data to the oauth2/token path, with
 * the given operation appended, and is marked as needing the client access token.
 */
package connectivity.base;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/*
    POST /oauth2/token
    Requests an access token.
 */

public abstract class BaseAuthenticationRequest extends BaseUrlencodedServerRequest {

    public BaseAuthenticationRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);

        // Set in the constructor so every subclass sends this header without adding it itself.
        addHeaderPair("Content-Type", "application/x-www-form-urlencoded");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected String getUrl(String operation) {
        return super.getUrl("oauth2/token" + withSuffix(operation));
    }

    @Override
    protected boolean requiresClientAccessToken() {
        return true;
    }
}
