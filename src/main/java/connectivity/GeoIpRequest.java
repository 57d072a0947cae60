/*
 * Asks the server for geo-IP data with GET and marks the request as needing a user access token.
 * No result entity class is named.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class GeoIpRequest extends BaseJsonServerRequest {
    public GeoIpRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    /**
     * Lets a caller supply its own params object in place of the base default.
     */
    public GeoIpRequest(JsonRequestParams requestParams, ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(requestParams, listener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Passes "services" to the base and then adds the "geoip" part, ignoring appendUrl.
        return super.getUrl("services") + withSuffix("geoip");
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }
}
