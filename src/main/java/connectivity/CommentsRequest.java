/*
 * A plain comment request with BaseCommentsRequest's behaviour; both constructors only forward,
 * and CommentDeleteRequest builds on it.
 */
package connectivity;

import connectivity.base.BaseCommentsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class CommentsRequest extends BaseCommentsRequest {

	public CommentsRequest() {
		super();
	}

	public CommentsRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}
}
