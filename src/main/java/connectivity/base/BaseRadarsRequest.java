/*
 * Roots requests under the "radars" path and marks them as needing the user access token. The
 * constructors pass through to BaseJsonServerRequest.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseRadarsRequest extends BaseJsonServerRequest {

    public BaseRadarsRequest() {
        super();
    }

    public BaseRadarsRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public BaseRadarsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String suffix) {
        // The suffix goes through withSuffixIfExists before being joined to "radars";
        // BaseRadarSingleRequest passes its radar id in here.
        return super.getUrl("radars" + withSuffixIfExists(suffix));
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }
}
