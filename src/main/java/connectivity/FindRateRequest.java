/*
 * The rating is held in a params object with one enum field and is set through setRating, which
 * returns this. The reply is parsed as a plain JsonEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFindRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.SearchFindRating;
import selleTia.requestReplyEntities.base.JsonEntity;

/**
 * Rates a find. It uses PUT and sends to the "rate" path below the find URL.
 */
public class FindRateRequest extends BaseFindRequest {
    public static class RequestParams extends JsonRequestParams {
        public SearchFindRating rating;
    }

    private RequestParams requestParams;

    public FindRateRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Ignores appendUrl; only "rate" is ever passed to the base.
        return super.getUrl("rate");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return JsonEntity.class;
    }

    /**
     * Writes into the same object the base holds as jsonRequestParams, because the constructor
     * cast that reference instead of making a copy.
     */
    public FindRateRequest setRating(SearchFindRating rating) {
        this.requestParams.rating = rating;
        return this;
    }
}
