/*
 * Sends a GET for a search's comments and reads results as ShallowCommentsArray. Paging is set
 * with setLimit and setOffset. The search id rules of BaseSearchRequest still apply, so execute
 * throws until setSearchId is called.
 */
package connectivity.base;

import com.android.volley.Request;

import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ShallowCommentsArray;

public abstract class BaseSearchCommentsRequest extends BaseSearchRequest implements PagingInterface {
    public BaseSearchCommentsRequest() {
        super();
    }

    public BaseSearchCommentsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public BaseSearchCommentsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return ShallowCommentsArray.class;
    }

    @Override
    protected String getUrl(String suffix) {
        // The caller's suffix is ignored. The URL is always the single-search URL built with an
        // empty suffix, followed by "comments".
        return super.getUrl("") + withSuffix("comments");
    }

    @Override
    public BaseSearchCommentsRequest setLimit(int limit) {
        // Stored as a query pair, which BaseJsonServerRequest.execute appends to the URL even
        // though the method is GET.
        addValuePair("limit", limit);
        return this;
    }

    @Override
    public BaseSearchCommentsRequest setOffset(int offset) {
        // Same as limit: kept as a query pair under "offset".
        addValuePair("offset", offset);
        return this;
    }
}
