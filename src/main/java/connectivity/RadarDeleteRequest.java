package connectivity;

import connectivity.base.BaseRadarSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Deletes a single radar. It uses method code 3, as the other delete requests here do. The reply
 * is not parsed into an entity.
 */
public class RadarDeleteRequest extends BaseRadarSingleRequest {
    public RadarDeleteRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return 3;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }
}
