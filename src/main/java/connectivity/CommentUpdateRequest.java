package connectivity;

import android.content.Context;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Edits a comment by sending the inherited "text" body with code 2 instead of 1.
 */
public class CommentUpdateRequest extends CommentNewRequest {

	public CommentUpdateRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(context, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return 2;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return null;
	}

	/**
	 * This nested class is never instantiated here; the body is the parent's RequestParams.
	 */
	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		private String text;
	}
}
