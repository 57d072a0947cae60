/*
 * Removes a like from a comment with DELETE, taking its URL and parameters from
 * BaseCommentLikeRequest. It differs from CommentLikeNewRequest only in the method and the result
 * class.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseCommentLikeRequest;
import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class CommentLikeDeleteRequest extends BaseCommentLikeRequest {

	public CommentLikeDeleteRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(jsonRequestParams, serverSuccessListener, serverErrorListener);
	}

	public CommentLikeDeleteRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		// DELETE, the counterpart of CommentLikeNewRequest's POST.
		return Request.Method.DELETE;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return null;
	}
}
