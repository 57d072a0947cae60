/*
 * Base for requests under the finances path: the operation a subclass passes to getUrl is appended
 * to it, and every such request asks for the user access token.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/*
    /finances/:operation
 */

public abstract class BaseFinancesRequest extends BaseJsonServerRequest {

    /*********************************************************************************************/

    public BaseFinancesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String operation) {
        return super.getUrl("finances" + withSuffix(operation));
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

}
