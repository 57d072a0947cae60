/*
 * Sends a device token to the BaseDevicesRequest URL plus "unregister" and parses the reply with
 * the same DeviceRegisterEntity class that registration uses. Its body holds only the fixed device
 * type and the token given through setToken.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseDevicesRequest;
import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.DeviceRegisterEntity;

/**
 * Unregisters a device token with POST, not with DELETE.
 */
public class DeviceUnregisterRequest extends BaseDevicesRequest {

	private RequestParams requestParams;

	public DeviceUnregisterRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new RequestParams(), serverSuccessListener, serverErrorListener);
		// The cast holds because a RequestParams was just passed up; setToken writes into that
		// shared object.
		requestParams = (RequestParams) jsonRequestParams;
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return DeviceRegisterEntity.class;
	}

	@Override
	protected String getUrl(String id) {
		// "unregister" is appended directly, and no separator is added here.
		return super.getUrl("") + "unregister";
	}

	/*
	 * Setters:
	 */

	public DeviceUnregisterRequest setToken(String token) {
		requestParams.token = token;
		return this;
	}

	/*
	 * Request params class
	 */
	private static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		public final String deviceType;
		public String token;

		private RequestParams() {
			deviceType = "android";
		}
	}
}
