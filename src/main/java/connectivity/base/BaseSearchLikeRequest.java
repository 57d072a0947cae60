/*
 * Points at a search's likes: the single-search URL with an empty suffix, followed by "likes".
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseSearchLikeRequest extends BaseSearchRequest {
    public BaseSearchLikeRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public BaseSearchLikeRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String suffix) {
        // The caller's suffix is ignored, so subclasses cannot extend this path through getUrl.
        return super.getUrl("") + withSuffix("likes");
    }
}
