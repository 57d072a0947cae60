/*
 * Builds a POST request that sends a message on a search and parses the reply as NewMessageEntity.
 * It reuses its parent's "messages" URL, its need for a user access token and its JSON-params
 * constructor. The message text is written through the typed requestParams alias.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.NewMessageEntity;

/**
 * Because this extends the fetch request, the inherited setAfter, setBefore and setLimit stay
 * callable and return the parent type, which ends a chain before setMessage.
 */
public class SearchMessageNewRequest extends SearchMessagesFetchRequest {

    private RequestParams requestParams; // a shortcut to jsonRequestParams

    public SearchMessageNewRequest(final ServerSuccessListener successListener,
                                   final ServerErrorListener errorListener) {
        super(new RequestParams(),
                successListener, errorListener);

        // The cast assumes jsonRequestParams is the RequestParams passed to super above.
        this.requestParams = (RequestParams) SearchMessageNewRequest.this.jsonRequestParams;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return NewMessageEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        // POST overrides the parent's GET.
        return Request.Method.POST;
    }

    public SearchMessageNewRequest setMessage(final String message) {
        requestParams.message = message;
        return this;
    }

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        /**
         * Package-private, so only code in connectivity, such as setMessage, assigns it.
         */
        String message;
    }
}
