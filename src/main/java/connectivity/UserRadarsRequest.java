/*
 * Reads a user's radars with GET and maps the reply to RadarsArray.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.RadarsArray;

public class UserRadarsRequest
        extends UserEntityRequest {

    public UserRadarsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return RadarsArray.class;
    }

    /**
     * Unlike its sibling requests, this passes the incoming url to the parent before the radars
     * suffix is added.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl(url) + withSuffix("radars");
    }
}
