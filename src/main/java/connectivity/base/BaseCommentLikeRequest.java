/*
 * Base for requests on the likes of one comment, reusing BaseCommentsRequest's URL, user token and
 * comment-id check and adding the likes segment.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/*
    /comments/:id/likes
 */

public abstract class BaseCommentLikeRequest extends BaseCommentsRequest {

    public BaseCommentLikeRequest(JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(requestParams, successListener, errorListener);
    }

    public BaseCommentLikeRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String operation) {
        // The parent, asked with an empty operation, gives the comments URL for commentId, and
        // likes is appended to it.
        return super.getUrl("") + withSuffix("likes");
    }

}
