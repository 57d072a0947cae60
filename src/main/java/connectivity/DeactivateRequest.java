/*
 * Deactivates the user account with PUT to the user URL followed by a "deactivate" suffix, sending
 * the password and reason in a RequestParams body. Both constructors end in the one that creates
 * that body. The typed field refers to the same object the base class holds.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class DeactivateRequest extends UserEntityRequest {

	private RequestParams requestParams;

	public DeactivateRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new RequestParams(), serverSuccessListener, serverErrorListener);
		requestParams = (RequestParams) jsonRequestParams;
	}

	public DeactivateRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		// The Context is not used, so the constructor above creates the params for this one too.
		this(null, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.PUT;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return null;
	}

	@Override
	protected String getUrl(String id) {
		// UserEntityRequest builds the URL for an empty id, and withSuffix then appends
		// "deactivate".
		return super.getUrl("") + withSuffix("deactivate");
	}

	/*
	 * Setters:
	 */

	public DeactivateRequest setPassword(String password) {
		requestParams.password = password;
		return this;
	}

	public DeactivateRequest setReason(String deactivationReason) {
		// The reason is stored in deletedReason, so the setter name does not match the field name.
		requestParams.deletedReason = deactivationReason;
		return this;
	}

	/*
	 * Request params class
	 */
	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		private String password;
		private String deletedReason;
		private String message;
	}
}
