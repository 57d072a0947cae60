package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseRadarSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Deletes a single radar. It uses DELETE, as the other delete requests here do. The reply
 * is not parsed into an entity.
 */
public class RadarDeleteRequest extends BaseRadarSingleRequest {
    public RadarDeleteRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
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
