/*
 * Builds a GET request that fetches one search and parses the reply as SearchEntity. getUrl always
 * passes an empty string to the base class, so the URL depends only on what BaseSearchRequest
 * holds.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

/**
 * returns {@link SearchEntity}
 */
public class SearchFetchRequest extends BaseSearchRequest {

    public SearchFetchRequest(final ServerSuccessListener serverSuccessListener,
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
    protected String getUrl(String params) {
        // Whatever params the caller passes is replaced by "".
        return super.getUrl("");
    }
}
