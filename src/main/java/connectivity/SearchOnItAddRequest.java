/*
 * Builds a PUT request that marks a search as "On It" and parses the reply as
 * SearchSearchOnItAddEntity. URL and search selection come from BaseSearchOnItRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchOnItRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.SearchSearchOnItAddEntity;

/**
 * Tell the server to add "On It".
 */
public class SearchOnItAddRequest extends BaseSearchOnItRequest {

    public SearchOnItAddRequest(final ServerSuccessListener successListener, final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        // The reply entity for adding comes from the requestReplyEntities.base package.
        return SearchSearchOnItAddEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        // PUT to add; the remove request uses DELETE.
        return Request.Method.PUT;
    }
}
