/*
 * Builds a PUT request that marks a search as not for the user, using "notforme" as the URL
 * segment and parsing the reply as SearchEntity. An int overload of setSearchId converts the id to
 * a string for the base class.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

/**
 * For Hiding or setting not for me on a search
 */
public class SearchNotForMeRequest extends BaseSearchRequest {

    public SearchNotForMeRequest(final ServerSuccessListener successListener, final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SearchEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected String getUrl(String params) {
        // The params argument is ignored.
        return super.getUrl("notforme");
    }

    public SearchNotForMeRequest setSearchId(final int searchId) {
        // Converts the number with String.valueOf; for example 42 becomes "42", which is then
        // passed to the String setSearchId.
        setSearchId(String.valueOf(searchId));
        return this;
    }
}
