/*
 * Builds a PUT request that updates a radar, parsing the reply as RadarNewEntity, the same entity
 * the create request uses. Its fields and chained setters mirror the create request. The
 * constructor passes a fresh RequestParams to the base class and keeps a typed alias, so each
 * setter writes into the object the base holds as jsonRequestParams. No radar id is set here;
 * selecting the radar is left to BaseRadarSingleRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseRadarSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.RadarNewEntity;

/**
 * updates radar with given id
 */
public class RadarUpdateRequest extends BaseRadarSingleRequest {

    /**
     * Valid only after the constructor's cast below; each setter dereferences it.
     */
    private RequestParams requestParams; // a shortcut to jsonRequestParams

    public RadarUpdateRequest(final ServerSuccessListener successListener,
                              final ServerErrorListener errorListener) {
        super(new RequestParams(),
                successListener, errorListener);

        // The cast holds only while the base class keeps the RequestParams passed to super as
        // jsonRequestParams; anything else there throws ClassCastException.
        this.requestParams = (RequestParams) RadarUpdateRequest.this.jsonRequestParams;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return RadarNewEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    public RadarUpdateRequest setCategoryId(final int categoryId) {
        requestParams.categoryId = categoryId;
        return this;
    }

    public RadarUpdateRequest setExclude(final String exclude) {
        requestParams.exclude = exclude;
        return this;
    }

    public RadarUpdateRequest setInclude(final String include) {
        requestParams.include = include;
        return this;
    }

    public RadarUpdateRequest setPlace(final PlaceObject place) {
        requestParams.place = place;
        return this;
    }

    public RadarUpdateRequest setSearchTypeId(final int searchTypeId) {
        requestParams.searchTypeId = searchTypeId;
        return this;
    }

    /**
     * Each setter replaces the previous value and returns this for chaining.
     */
    public RadarUpdateRequest setTitle(final String title) {
        requestParams.title = title;
        return this;
    }

    /**
     * groups all the params sent as JSON
     */
    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        /**
         * Unset ints stay 0 and unset references stay null.
         */
        public int categoryId;
        public String exclude;
        public String include;
        public PlaceObject place;
        public int searchTypeId;
        public String title;
    }
}
