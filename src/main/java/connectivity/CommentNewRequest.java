/*
 * Posts a new comment whose text travels in a RequestParams body. The constructor passes a fresh
 * RequestParams to BaseCommentsRequest and keeps a typed reference, so setText writes into the
 * same object the base class received. CommentUpdateRequest reuses all of this with PUT.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseCommentsRequest;
import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class CommentNewRequest extends BaseCommentsRequest {

	private RequestParams requestParams;

	/**
	 * The Context is accepted but not read.
	 */
	public CommentNewRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new RequestParams(), serverSuccessListener, serverErrorListener);
		requestParams = (RequestParams) jsonRequestParams;
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return null;
	}

	/*
	 * Setters:
	 */

	public CommentNewRequest setText(String text) {
		requestParams.text = text;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		private String text;
	}
}
