package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFindLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Removes a like from a find. It uses DELETE, as do the other delete
 * requests. No reply entity is parsed.
 */
public class FindLikeDeleteRequest extends BaseFindLikeRequest {

    public FindLikeDeleteRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    /**
     * Lets a caller supply ready-made params instead of the default ones.
     */
    public FindLikeDeleteRequest(JsonRequestParams requestParams, ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(requestParams, listener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }
}
