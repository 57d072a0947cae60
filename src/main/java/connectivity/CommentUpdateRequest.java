/*
 * Reuses CommentNewRequest's constructor, params object and setText, and overrides only the method
 * and the result class. The edited text therefore goes in the same body field as a new comment's
 * text.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Edits a comment by sending the inherited "text" body with PUT instead of POST.
 */
public class CommentUpdateRequest extends CommentNewRequest {

	/**
	 * The Context is passed on, but CommentNewRequest does not read it.
	 */
	public CommentUpdateRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(context, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.PUT;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return null;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		private String text;
	}
}
