/*
 * Points at a search's "finds" sub-path and requires the user access token, as BaseSearchesRequest
 * already does.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseSearchFindsRequest extends BaseSearchRequest{
    public BaseSearchFindsRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public BaseSearchFindsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String suffix) {
        // Any suffix passed in is dropped; "finds" is always handed to BaseSearchRequest, which
        // puts it after the search id.
        return super.getUrl("finds");
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }
}
