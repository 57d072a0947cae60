/*
 * Reads a user's places with GET and maps the reply to UserPlacesArray. The URL is the
 * UserEntityRequest base built with an empty argument, then a places suffix, then the incoming url
 * appended raw.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserPlacesArray;

public class UserPlacesRequest extends UserEntityRequest {

    public UserPlacesRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public UserPlacesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return UserPlacesArray.class;
    }

    /**
     * The url is concatenated without withSuffix, so any separator it needs must already be in the
     * string the caller passes.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffix("places") + url;
    }
}
