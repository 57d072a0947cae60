/*
 * Registers a device token with POST to the BaseDevicesRequest URL followed directly by
 * "register", and parses the reply as DeviceRegisterEntity. The RequestParams constructor fills in
 * the fixed device and app fields and the default time zone, so callers only set the token.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseDevicesRequest;
import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.TimeZone;

import selleTia.requestReplyEntities.DeviceRegisterEntity;

public class DeviceRegisterRequest extends BaseDevicesRequest {

	private RequestParams requestParams;

	public DeviceRegisterRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new RequestParams(), serverSuccessListener, serverErrorListener);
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
		// "register" is appended as is, with no withSuffix call.
		return super.getUrl("") + "register";
	}

	/*
	 * Setters:
	 */

	public DeviceRegisterRequest setToken(String token) {
		requestParams.token = token;
		return this;
	}

	/*
	 * Request params class
	 */
	private static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		public final String deviceType;
		public final String appIdentifier;
		public final String appName;
		public String appVersion;
		public String token;
		public String timezone;

		/**
		 * Being private, this can only be called from within DeviceRegisterRequest; the time zone
		 * ID is read once, when the request is built.
		 */
		private RequestParams() {
			deviceType = "android";
			appIdentifier = "com.sampleapp";
			appName = "SampleApp";
			appVersion = "1.9.1.291";
			timezone = TimeZone.getDefault().getID();
		}
	}
}
