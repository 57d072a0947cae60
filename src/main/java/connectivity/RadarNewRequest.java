/*
 * Builds a POST request that creates a radar and parses the reply as RadarNewEntity. The
 * constructor hands a fresh RequestParams to the base class and keeps a typed alias to it. Each
 * chained setter therefore writes straight into the object the base class holds as
 * jsonRequestParams. Callers configure the request by chaining setters after construction, since
 * each setter returns this.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseRadarsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.RadarNewEntity;

/**
 * creates a new radar for current user.
 */
public class RadarNewRequest extends BaseRadarsRequest {

    /**
     * Assigned once in the constructor and then used by every setter, so the setters only work
     * after construction has finished.
     */
    private RequestParams requestParams; // a shortcut to jsonRequestParams

    public RadarNewRequest(final ServerSuccessListener successListener,
                           final ServerErrorListener errorListener) {
        super(new RequestParams(),
                successListener, errorListener);

        // The cast relies on the inherited jsonRequestParams being the RequestParams instance
        // passed to super above; any other object there would make this line throw
        // ClassCastException.
        this.requestParams = (RequestParams) RadarNewRequest.this.jsonRequestParams;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return RadarNewEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    /**
     * Like the other setters, this overwrites the previous value, so the last call before sending
     * wins.
     */
    public RadarNewRequest setCategoryId(final int categoryId) {
        requestParams.categoryId = categoryId;
        return this;
    }

    public RadarNewRequest setExclude(final String exclude) {
        requestParams.exclude = exclude;
        return this;
    }

    public RadarNewRequest setInclude(final String include) {
        requestParams.include = include;
        return this;
    }

    public RadarNewRequest setPlace(final PlaceObject place) {
        requestParams.place = place;
        return this;
    }

    public RadarNewRequest setSearchTypeId(final int searchTypeId) {
        requestParams.searchTypeId = searchTypeId;
        return this;
    }

    public RadarNewRequest setTitle(final String title) {
        requestParams.title = title;
        return this;
    }

    /**
     * groups all the params sent as JSON
     */
    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        /**
         * The int fields default to 0 and the object fields to null until a setter assigns them.
         */
        public int categoryId;
        public String exclude;
        public String include;
        public PlaceObject place;
        public int searchTypeId;
        public String title;
    }
}
