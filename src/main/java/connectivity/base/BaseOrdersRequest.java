/*
 * Roots requests under the "orders" path and marks them as needing the user access token. The
 * constructors pass straight through to BaseJsonServerRequest.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseOrdersRequest extends BaseJsonServerRequest {

    public BaseOrdersRequest() {
        super();
    }

    public BaseOrdersRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public BaseOrdersRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String suffix) {
        // The suffix goes through withSuffixIfExists before being joined to "orders"; the combined
        // path is handed to BaseServerRequest's getUrl.
        return super.getUrl("orders" + withSuffixIfExists(suffix));
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }
}
