/*
 * Builds a POST request that adds a comment. Its text is set with the chained setText and stored
 * in a RequestParams object the base class holds as jsonRequestParams. getResultEntityClass
 * returns null, so no reply entity type is given.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchCommentsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class SearchCommentNewRequest extends BaseSearchCommentsRequest {

    private RequestParams requestParams; // a shortcut to jsonRequestParams

    public SearchCommentNewRequest(final Context context,
                                   final ServerSuccessListener successListener,
                                   final ServerErrorListener errorListener) {
        super(new RequestParams(),
                successListener, errorListener);

        // The cast depends on the inherited jsonRequestParams being the RequestParams passed to
        // super just above.
        this.requestParams = (RequestParams) SearchCommentNewRequest.this.jsonRequestParams;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    /**
     * setText can assign the private text field because Java lets an enclosing class reach the
     * private members of its nested class.
     */
    public SearchCommentNewRequest setText(final String text) {
        requestParams.text = text;
        return this;
    }

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        private String text;
    }
}
