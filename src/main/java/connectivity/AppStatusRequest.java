/*
 * Fetches the app status with a GET and maps the reply to AppStatusEntity. BaseJsonServerRequest
 * builds and sends the request; this class only overrides its hooks for method, result class and
 * path.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.AppStatusEntity;

public class AppStatusRequest extends BaseJsonServerRequest {

	public AppStatusRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(jsonRequestParams, serverSuccessListener, serverErrorListener);
	}

	public AppStatusRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return AppStatusEntity.class;
	}

	@Override
	protected String getUrl(String id) {
		return super.getUrl("status");
	}
}
