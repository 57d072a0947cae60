/*
 * Posts new places for a user. PlaceObject entries are collected in a JSON params list, while the
 * URL and the UserPlacesArray reply type come from UserPlacesRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;

import selleTia.requestObjects.PlaceObject;

public class UserPlacesNewRequest extends UserPlacesRequest {

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        public ArrayList<PlaceObject> places = new ArrayList<>();
    }

    private RequestParams requestParams;

    public UserPlacesNewRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new RequestParams(), successListener, errorListener);
        requestParams = (RequestParams)jsonRequestParams;
    }

    /**
     * This changes the caller's object: its placeId is set to null before it is queued, so the
     * caller's instance loses its id after the call.
     */
    public UserPlacesNewRequest addPlace(PlaceObject place) {
        place.placeId = null;
        requestParams.places.add(place);
        return this;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }
}
