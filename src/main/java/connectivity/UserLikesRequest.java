/*
 * Builds a pageable request for a user's likes: the URL is the parent user-entity URL followed by
 * a likes suffix, and the paging setters add limit and offset value pairs, each returning the same
 * instance so calls can be chained.
 */
package connectivity;

import connectivity.base.BaseJsonServerRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class UserLikesRequest
        extends UserEntityRequest
        implements PagingInterface {

    public UserLikesRequest(BaseJsonServerRequest.JsonRequestParams params, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(params, successListener, errorListener);
    }

    public UserLikesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    /**
     * The incoming url is ignored; the parent is asked for its base with an empty argument, so
     * only the likes suffix follows it.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffix("likes");
    }

    @Override
    public UserLikesRequest setLimit(int limit) {
        addValuePair("limit", limit);
        return this;
    }

    @Override
    public UserLikesRequest setOffset(int offset) {
        addValuePair("offset", offset);
        return this;
    }
}
