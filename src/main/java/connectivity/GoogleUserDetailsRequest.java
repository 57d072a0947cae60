/*
 * Fetches user details with GET from a complete URL the caller supplies, bypassing the base URL
 * building, and parses the reply into its user entity class.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.GoogleUserEntity;

public class GoogleUserDetailsRequest extends BaseJsonServerRequest {
    private String url;

    public GoogleUserDetailsRequest(Context context, String url, ServerSuccessListener listener, ServerErrorListener errorListener) {
        // Passes null in place of a params object, since this GET sets none.
        super(null, listener, errorListener);
        this.url = url;

        // ask for a JSON response
        addHeaderPair("x-li-format", "json");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return GoogleUserEntity.class;
    }

    @Override
    protected String getUrl(String nothing) {
        // Returns the stored URL as it is; the argument is ignored.
        return url;
    }
}
