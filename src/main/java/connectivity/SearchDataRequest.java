/*
 * Builds a GET request for one search, parsed as SearchEntity. The search id is kept in a field
 * set by the chained setSearchId and put into the URL only when getUrl runs, so it must be set
 * before the request is sent.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

/**
 * returns {@link SearchEntity}
 */
public class SearchDataRequest extends BaseSearchesRequest {

    private String searchId;

    public SearchDataRequest(final ServerSuccessListener serverSuccessListener,
                             final ServerErrorListener serverErrorListener) {
        super(serverSuccessListener, serverErrorListener);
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
    protected String getUrl(final String params) {
        // String.valueOf turns a searchId that was never set (null) into the text "null" instead
        // of throwing, so forgetting setSearchId produces a URL with that text rather than an
        // error.
        return super.getUrl(String.valueOf(searchId));
    }

    public SearchDataRequest setSearchId(final String searchId) {
        this.searchId = searchId;
        return this;
    }
}
