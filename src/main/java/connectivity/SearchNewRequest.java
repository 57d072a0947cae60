/*
 * Builds a POST request that creates a search and parses the reply as SearchNewEntity. The
 * caller's SearchRequestParams object is passed to the base class and also stored in the inherited
 * searchRequestParams field.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchNewEntity;

public class SearchNewRequest extends BaseSearchesRequest {

    public SearchNewRequest(final SearchRequestParams requestParams,
                            final ServerSuccessListener successListener,
                            final ServerErrorListener errorListener) {
        super(
                requestParams,
                successListener, errorListener);

        // Stores the caller's object, so later changes to it through the caller's reference are
        // visible through this field.
        this.searchRequestParams = requestParams;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SearchNewEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected String getUrl(String params) {
        // The params argument is ignored in favour of an empty string.
        return super.getUrl("");
    }
}
