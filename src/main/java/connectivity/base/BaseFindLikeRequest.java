package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/*
    /finds/:id/likes

        BODY Parameters:
        Name	Type		Required	Description
        status	String		✓	Determines whether or not the user has liked the find

 */

public abstract class BaseFindLikeRequest extends BaseFindRequest {

    /*********************************************************************************************/

    public BaseFindLikeRequest(JsonRequestParams requestParams, ServerSuccessListener successListener,
                               ServerErrorListener errorListener) {
        super(requestParams, successListener, errorListener);
    }

    public BaseFindLikeRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String operation) {
        // This yields finds/:id/likes. The method and body are left to subclasses.
        return super.getUrl("") + withSuffix("likes");
    }

}
