package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFindRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Deletes a find. The base class builds the URL and the method is DELETE. No reply
 * entity is parsed.
 */
public class FindDeleteRequest extends BaseFindRequest {
    public FindDeleteRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }
}
