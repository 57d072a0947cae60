/*
 * Builds a POST request whose JSON body holds one text field. setText fills the field and returns
 * this, so calls can chain. The URL comes from the comments base class, and no result entity class
 * is named.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseFindCommentsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class FindCommentNewRequest extends BaseFindCommentsRequest {
    private RequestParams requestParams;

    public FindCommentNewRequest(Context context, ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        // Casts the params object passed to super back to its own type, so setText can write the
        // typed field on that same object.
        requestParams = (RequestParams) jsonRequestParams;
    }

    public static class RequestParams extends JsonRequestParams {
        private String text;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    public FindCommentNewRequest setText(String text) {
        this.requestParams.text = text;
        return this;
    }
}
