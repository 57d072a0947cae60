/*
 * Base for paged GET requests that read the comments of one find, with the reply parsed as
 * ShallowCommentsArray. It relies on BaseFindRequest for the find id, the user token and the check
 * in execute that rejects an unset id, adding only the comments segment and the limit and offset
 * values.
 */
package connectivity.base;

import com.android.volley.Request;

import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ShallowCommentsArray;

/*
    GET /finds/:id/comments
    Gets comments for a certain find

        Response:
        Type 				Description
        ShallowCommentsArray(<AbstractComment>)	Array of comments
 */

public abstract class BaseFindCommentsRequest extends BaseFindRequest implements PagingInterface {

    /*********************************************************************************************/

    public BaseFindCommentsRequest(JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(requestParams, successListener, errorListener);
    }

    public BaseFindCommentsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    public BaseFindCommentsRequest() {}

    @Override
    protected Class<?> getResultEntityClass() {
        return ShallowCommentsArray.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected String getUrl(String operation) {
        // BaseFindRequest.getUrl with an empty operation gives the URL for the current find id,
        // then comments is appended; the operation passed in here is ignored.
        return super.getUrl("") + withSuffix("comments");
    }

    /*********************************************************************************************/

    @Override
    public BaseFindCommentsRequest setLimit(int limit) {
        addValuePair("limit", limit);
        return this;
    }

    @Override
    public BaseFindCommentsRequest setOffset(int offset) {
        addValuePair("offset", offset);
        return this;
    }

}
