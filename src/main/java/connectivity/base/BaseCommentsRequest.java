/*
 * Base for requests that read the comments of one item by id, as a paged GET whose reply is parsed
 * as ShallowCommentsArray. The caller sets the id with setCommentId, may set limit and offset,
 * then calls execute, which refuses to send while the id is unset. Subclasses can override getUrl
 * to extend the path, as the comment likes request does.
 */
package connectivity.base;

import android.content.Context;

import com.android.volley.Request;

import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ShallowCommentsArray;

/*
    GET /comments/:id
    Gets the comments for a certain store or finds.

        BODY Parameters:
        Name	Type	Required	Description
        limit	Integer		    Number of results returned by the query.
        offset	Integer		    Offset in the result set.

        Response:
        Type 				Description
        ShallowCommentsArray(<AbstractComment>)	Array of comments
 */

public abstract class BaseCommentsRequest extends BaseJsonServerRequest implements PagingInterface {

    /*********************************************************************************************/

    public BaseCommentsRequest(JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(requestParams, successListener, errorListener);
    }

    public BaseCommentsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    public BaseCommentsRequest() {}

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
        // The operation argument is ignored; the path is always comments plus the comment id, e.g.
        // setCommentId("abc") gives the comments URL followed by the suffix for abc.
        return super.getUrl("comments") + withSuffix(commentId);
    }

    /*********************************************************************************************/

    protected String commentId;

    /*********************************************************************************************/

    public BaseCommentsRequest setCommentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    @Override
    public BaseCommentsRequest setLimit(int limit) {
        addValuePair("limit", limit);
        return this;
    }

    @Override
    public BaseCommentsRequest setOffset(int offset) {
        addValuePair("offset", offset);
        return this;
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

    /*********************************************************************************************/

    public class CommentIdNotSetException extends RuntimeException {}

    @Override
    public void execute(Context context, Object identifier) {
        // The check runs before any network work, so a missing id fails at once with an unchecked
        // exception in the caller's thread and no request is sent.
        if (commentId == null) {
            throw new CommentIdNotSetException();
        } else {
            super.execute(context, identifier);
        }
    }

}
