/*
 * Extends BaseJsonServerRequest directly, unlike ChangePasswordRequest and DeactivateRequest, and
 * maps the reply to DeleteUserRealEntity.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.DeleteUserRealEntity;

/**
 * Deletes the user with DELETE and no body, using the base class URL.
 */
public class DeleteUserRealRequest extends BaseJsonServerRequest {

	/**
	 * The Context is not read and null is passed as params; this is the only constructor.
	 */
	public DeleteUserRealRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(null, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.DELETE;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return DeleteUserRealEntity.class;
	}
}
