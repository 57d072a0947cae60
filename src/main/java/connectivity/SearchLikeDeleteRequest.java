/*
 * Builds a DELETE request that removes a like from a search and gives null as the result entity
 * class. One constructor forwards caller-supplied JSON params to the base class. The other passes
 * only listeners.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class SearchLikeDeleteRequest extends BaseSearchLikeRequest {

    /**
     * Passes the caller's params object on to the base class unchanged.
     */
    public SearchLikeDeleteRequest(final BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
                                   final ServerSuccessListener successListener,
                                   final ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public SearchLikeDeleteRequest(final ServerSuccessListener successListener,
                                   final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    @Override
    protected int getRequestMethod() {
        // The other like requests use POST to add and GET to list.
        return Request.Method.DELETE;
    }
}
