/*
 * Deletes a comment by reusing the CommentsRequest URL and constructors with the DELETE method,
 * and gives no class for the reply.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class CommentDeleteRequest extends CommentsRequest {

	public CommentDeleteRequest() {
		super();
	}

	public CommentDeleteRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.DELETE;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return null;
	}
}
