/*
 * Builds a GET request that lists a search's likes, parsed as SearchEntity, under the base URL
 * with withSuffix("likes") appended. Paging follows PagingInterface: setLimit and setOffset add
 * value pairs and return this for chaining. One constructor forwards caller-supplied JSON params
 * to the base class; the other passes only listeners.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchLikeRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

/**
 * returns {@link SearchEntity}
 */
public class SearchLikesRequest extends BaseSearchLikeRequest implements PagingInterface {

    public SearchLikesRequest(final BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
                              final ServerSuccessListener successListener,
                              final ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public SearchLikesRequest(final ServerSuccessListener successListener,
                              final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SearchEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected String getUrl(String params) {
        // The params argument is ignored; the base URL from an empty string plus
        // withSuffix("likes") is the whole path.
        return super.getUrl("") + withSuffix("likes");
    }

    /**
     * limits of items to return
     */
    @Override
    public SearchLikesRequest setLimit(final int limit) {
        // Stored as a value pair, not in the JSON params passed to a constructor.
        addValuePair("limit", limit);
        return this;
    }

    /**
     * offset of list of items to return
     */
    @Override
    public SearchLikesRequest setOffset(final int offset) {
        // Can be set without a limit; each pair is added independently.
        addValuePair("offset", offset);
        return this;
    }
}
