/*
 * Builds a DELETE request on a search, with null as the result entity class so no reply type is
 * given. URL and search id handling come from BaseSearchRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class SearchDeleteRequest extends BaseSearchRequest {

    public SearchDeleteRequest(final ServerSuccessListener successListener,
                               final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.DELETE;
    }
}
