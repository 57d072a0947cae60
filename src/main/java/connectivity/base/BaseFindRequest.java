/*
 * Base for requests about one find: the caller sets the find id, the URL is built from finds plus
 * that id plus the operation, and execute throws before sending if the id was never set. Every
 * such request asks for the user access token.
 */
package connectivity.base;

import android.content.Context;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/*
    /finds/:id
 */

public abstract class BaseFindRequest extends BaseJsonServerRequest {

    /*********************************************************************************************/

    public BaseFindRequest(JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(requestParams, successListener, errorListener);
    }

    public BaseFindRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        // Passes null params explicitly, so a request built this way has no caller-supplied params
        // object.
        super(null, successListener, errorListener);
    }

    public BaseFindRequest() {}

    /*********************************************************************************************/

    private String findId;

    /*********************************************************************************************/

    public BaseFindRequest setFindId(String findId) {
        this.findId = findId;
        return this;
    }

    @Override
    protected String getUrl(String operation) {
        // Subclasses either pass their segment as the operation here or, like the comments
        // request, pass an empty operation and append their own segment.
        return baseGetUrl(findId) + withSuffixIfExists(operation);
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

    /*********************************************************************************************/

    public class FindIdNotSetException extends RuntimeException{}

    protected String baseGetUrl(String operation) {
        return super.getUrl("finds" + withSuffixIfExists(operation));
    }

    @Override
    public void execute(Context context, Object options) {
        // Runs before super.execute, so an unset id throws in the caller's thread and no request
        // is started.
        if (findId == null) {
            throw new FindIdNotSetException();
        }
        super.execute(context, options);
    }
}
