/*
 * Builds a POST request that adds a like to a search and parses the reply as LikeIdEntity. Like
 * the delete request, it has a constructor that forwards caller-supplied JSON params and one that
 * passes only listeners.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.LikeIdEntity;

public class SearchLikeNewRequest extends BaseSearchLikeRequest {

    public SearchLikeNewRequest(final BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
                                final ServerSuccessListener successListener,
                                final ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public SearchLikeNewRequest(final ServerSuccessListener successListener,
                                final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        // LikeIdEntity is the reply type; the matching delete request gives no reply type.
        return LikeIdEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }
}
