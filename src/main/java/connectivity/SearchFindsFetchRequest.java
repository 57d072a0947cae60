/*
 * Builds a GET request that fetches a search's finds and parses the reply as a FindsArray.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchFindsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FindsArray;

public class SearchFindsFetchRequest extends BaseSearchFindsRequest {

    public SearchFindsFetchRequest(final ServerSuccessListener successListener,
                              final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        // Finds are parsed as an array type, unlike single-search requests, which use
        // SearchEntity.
        return FindsArray.class;
    }

    @Override
    protected int getRequestMethod() {
        // URL handling comes from the base class.
        return Request.Method.GET;
    }
}
