package connectivity;

import connectivity.base.BaseFindLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.LikeIdEntity;

/**
 * Adds a like with method code 1, as the other create requests do. The reply is parsed into
 * LikeIdEntity.
 */
public class FindLikeNewRequest extends BaseFindLikeRequest {

    public FindLikeNewRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    public FindLikeNewRequest(JsonRequestParams requestParams, ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(requestParams, listener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return 1;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return LikeIdEntity.class;
    }
}
