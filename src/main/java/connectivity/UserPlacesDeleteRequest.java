/*
 * Deletes a single user place by switching BasePlaceSingleRequest's verb to DELETE. The URL comes
 * from that parent, and getResultEntityClass returns null instead of naming a reply type.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BasePlaceSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class UserPlacesDeleteRequest
        extends BasePlaceSingleRequest {

    public UserPlacesDeleteRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }
}
