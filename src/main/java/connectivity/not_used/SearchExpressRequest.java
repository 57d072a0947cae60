/*
 * Builds a PUT search request whose body is a RequestParams object holding status, credits and
 * expiry. The constructor hands a fresh RequestParams to the base class and then casts the
 * inherited jsonRequestParams back to that type, so the fluent setters fill the same object the
 * base sends. The URL is the base URL for an empty mapping plus the "express" suffix, and replies
 * are parsed as SearchEntity.
 */
package connectivity.not_used;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

public class SearchExpressRequest extends BaseSearchRequest {
    private RequestParams requestParams;

    public SearchExpressRequest(Context context, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new RequestParams(), successListener, errorListener);

        // The setters below write through this typed reference, so it must point at the same
        // object that was passed to super.
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SearchEntity.class;
    }

    @Override
    protected String getUrl(String mapping) {
        // The mapping argument is ignored: the base URL is built for an empty mapping and then
        // suffixed with "express".
        return super.getUrl("") + withSuffix("express");
    }

    public SearchExpressRequest setStatus(String status) {
        requestParams.status = status;
        return this;
    }

    public SearchExpressRequest setCredits(int credits) {
        requestParams.credits = credits;
        return this;
    }

    public SearchExpressRequest setExpiresIn(long expiresIn) {
        requestParams.expiresIn = expiresIn;
        return this;
    }


    /**
     * Unset fields keep Java defaults, null for status and 0 for credits and expiresIn.
     */
    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        public String status;
        public int credits;
        public long expiresIn;
    }
}
