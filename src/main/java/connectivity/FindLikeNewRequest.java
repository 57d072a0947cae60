/*
 * Two constructors let a caller either keep the base's default params or pass its own
 * JsonRequestParams; the base class builds the like URL.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFindLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.LikeIdEntity;

/**
 * Adds a like with POST, as the other create requests do. The reply is parsed into
 * LikeIdEntity.
 */
public class FindLikeNewRequest extends BaseFindLikeRequest {

    public FindLikeNewRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    /**
     * Hands the caller's params object straight to the base in place of the default one.
     */
    public FindLikeNewRequest(JsonRequestParams requestParams, ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(requestParams, listener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return LikeIdEntity.class;
    }
}
