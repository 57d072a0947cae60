/*
 * Builds a PUT request to the search's "express" URL that parses the reply as SearchEntity. Its
 * only JSON param is a status fixed at "submitted" by a field initializer, and the class offers no
 * setter to change it. The constructor follows the same pattern as the other JSON requests: it
 * passes a fresh RequestParams to super and keeps a typed alias.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

public class SearchExpressSubmitDraftRequest extends BaseSearchRequest {

    private RequestParams requestParams; // a shortcut to jsonRequestParams

    public SearchExpressSubmitDraftRequest(final Context context,
                                           final ServerSuccessListener successListener,
                                           final ServerErrorListener errorListener) {
        super(new RequestParams(),
                successListener, errorListener);

        this.requestParams = (RequestParams) SearchExpressSubmitDraftRequest.this.jsonRequestParams;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SearchEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected String getUrl(String params) {
        // The params argument is ignored: the base URL is built from an empty string and
        // withSuffix("express") is appended.
        return super.getUrl("") + withSuffix("express");
    }

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        /**
         * Every instance starts with "submitted", because this initializer runs when the
         * constructor creates the RequestParams.
         */
        public String status = "submitted";
    }
}
