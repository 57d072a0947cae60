/*
 * Addresses one search under "searches". The search id is passed up as the parent's suffix, and
 * the caller's suffix follows it. execute throws SearchIdNotSetException until setSearchId gives a
 * non-null id.
 */
package connectivity.base;

import android.content.Context;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseSearchRequest extends BaseSearchesRequest {

    /**
     * Protected, so subclasses can read the id directly.
     */
    protected String searchId;

    public BaseSearchRequest() {
        super();
    }

    public BaseSearchRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public BaseSearchRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    public void execute(Context context, Object tag) {
        if (searchId == null)
            throw new SearchIdNotSetException();
        super.execute(context, tag);
    }

    @Override
    protected String getUrl(String suffix) {
        // Example: id "s1" and suffix "finds" give "searches" plus withSuffixIfExists("s1"), then
        // withSuffixIfExists("finds").
        return super.getUrl(searchId) + withSuffixIfExists(suffix);
    }

    /**
     * Returns this for chaining. An empty string passes the null check in execute.
     */
    public BaseSearchRequest setSearchId(String searchId) {
        this.searchId = searchId;
        return this;
    }

    public class SearchIdNotSetException extends RuntimeException {
    }
}
