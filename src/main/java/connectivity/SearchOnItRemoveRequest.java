/*
 * Builds a DELETE request that clears "On It" on a search and parses the reply as
 * SearchOnItRemoveEntity. URL and search selection come from BaseSearchOnItRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchOnItRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.SearchOnItRemoveEntity;

/**
 * Tell the server to remove "On It".
 */
public class SearchOnItRemoveRequest extends BaseSearchOnItRequest {

    public SearchOnItRemoveRequest(final ServerSuccessListener successListener, final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        // The removal reply has its own entity type, separate from the add reply's.
        return SearchOnItRemoveEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        // DELETE to remove; the add request uses PUT.
        return Request.Method.DELETE;
    }
}
