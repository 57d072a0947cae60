/*
 * Narrows UserPlacesRequest to one place given by a string id. execute throws
 * PlaceIdNotSetException while the id is null. The constructor passes null params up to
 * UserPlacesRequest.
 */
package connectivity.base;

import android.content.Context;

import connectivity.UserPlacesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BasePlaceSingleRequest extends UserPlacesRequest {
    /**
     * Null until setPlaceId is called. An empty string is not rejected by execute.
     */
    private String placeId;

    public BasePlaceSingleRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(null, successListener, errorListener);
    }

    @Override
    public void execute(Context context, Object tag) {
        if (placeId == null)
            throw new PlaceIdNotSetException();
        super.execute(context, tag);
    }

    @Override
    protected String getUrl(String suffix) {
        // The place id is appended after the suffix; an empty suffix still puts "/" before it.
        return super.getUrl(withSuffix(suffix) + placeId);
    }

    /**
     * Returns this for chaining. Passing null here makes the next execute throw.
     */
    public BasePlaceSingleRequest setPlaceId(String placeId) {
        this.placeId = placeId;
        return this;
    }

    public class PlaceIdNotSetException extends RuntimeException {
    }
}
