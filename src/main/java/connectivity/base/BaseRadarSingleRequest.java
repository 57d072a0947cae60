/*
 * Targets one radar under "radars". The radar id is passed up as the parent's suffix, and the
 * caller's suffix follows it. execute throws RadarIdNotSetException while the id is null.
 */
package connectivity.base;

import android.content.Context;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseRadarSingleRequest extends BaseRadarsRequest {
    private String radarId;

    public BaseRadarSingleRequest() {
        super();
    }

    public BaseRadarSingleRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    /**
     * Passes null params, which BaseJsonServerRequest turns into an empty JsonRequestParams.
     */
    public BaseRadarSingleRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(null, successListener, errorListener);
    }

    @Override
    public void execute(Context context, Object tag) {
        if (radarId == null)
            throw new RadarIdNotSetException();
        super.execute(context, tag);
    }

    @Override
    protected String getUrl(String suffix) {
        // Example: id "7" and suffix "x" give "radars" plus withSuffixIfExists("7"), then
        // withSuffixIfExists("x"). execute checks the id for null before the URL is built.
        return super.getUrl(String.valueOf(radarId)) + withSuffixIfExists(suffix);
    }

    /**
     * Returns this so the id can be set in a chain before execute.
     */
    public BaseRadarSingleRequest setRadarId(String radarId) {
        this.radarId = radarId;
        return this;
    }

    public class RadarIdNotSetException extends RuntimeException {
    }

}
