package connectivity;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class SearchLikeDeleteRequest extends BaseSearchLikeRequest {

    public SearchLikeDeleteRequest(final BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
                                   final ServerSuccessListener successListener,
                                   final ServerErrorListener errorListener) {
        // For callers that build and pass their own JSON params.
        super(jsonRequestParams, successListener, errorListener);
    }

    public SearchLikeDeleteRequest(final ServerSuccessListener successListener,
                                   final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        // No result entity class, so no typed reply body is described.
        return null;
    }

    @Override
    protected int getRequestMethod() {
        // Method code 3; the other like requests use 1 to add and 0 to list.
        return 3;
    }
}
