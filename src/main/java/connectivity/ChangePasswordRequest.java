/*
 * Sends a password change with PUT to the user URL followed by a "password" suffix. The
 * constructor creates a RequestParams, passes it to the base class and keeps a typed reference to
 * that same object. The chainable setters therefore write the new and old passwords straight into
 * the body the base class holds.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class ChangePasswordRequest extends UserEntityRequest {

	private RequestParams requestParams;

	public ChangePasswordRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new RequestParams(), serverSuccessListener, serverErrorListener);
		// The cast holds because a RequestParams was just passed up; this field and
		// jsonRequestParams refer to one object.
		requestParams = (RequestParams) jsonRequestParams;
	}

	public ChangePasswordRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		// The Context is not used, so the constructor above creates the params for this one too.
		this(null, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.PUT;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		// Returns null instead of an entity class for the reply.
		return null;
	}

	@Override
	protected String getUrl(String id) {
		return super.getUrl("") + withSuffix("password");
	}

	/*
	 * Setters:
	 */

	public ChangePasswordRequest setNewPassword(String newPassword) {
		requestParams.password = newPassword;
		return this;
	}

	public ChangePasswordRequest setOldPassword(String oldPassword) {
		requestParams.oldPassword = oldPassword;
		return this;
	}

	/*
	 * Request params class
	 */
	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		private String password;
		private String oldPassword;
	}
}
