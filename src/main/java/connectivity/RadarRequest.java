/*
 * Builds a GET request that lists a radar's searches as a ShallowSearchesArray. Optional paging is
 * added through chained setLimit and setOffset calls, which store value pairs rather than JSON
 * body fields.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseRadarSingleRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ShallowSearchesArray;

/**
 * returns {@link ShallowSearchesArray}
 */
public class RadarRequest extends BaseRadarSingleRequest implements PagingInterface {

    /**
     * Creates the request without listeners through the base class's no-argument constructor.
     */
    public RadarRequest() {
        super();
    }

    public RadarRequest(final ServerSuccessListener successListener,
                        final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return ShallowSearchesArray.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    /**
     * The params argument is ignored: the base URL is built from an empty string and
     * withSuffix("searches") is appended, so every instance targets the same searches path under
     * the radar.
     */
    @Override
    protected String getUrl(final String params) {
        return super.getUrl("") + withSuffix("searches");
    }

    /**
     * limits of items to return
     */
    @Override
    public RadarRequest setLimit(final int limit) {
        addValuePair("limit", limit);
        return this;
    }

    /**
     * offset of list of items to return
     */
    @Override
    public RadarRequest setOffset(final int offset) {
        // Offset and limit are independent pairs; either can be set without the other.
        addValuePair("offset", offset);
        return this;
    }
}
