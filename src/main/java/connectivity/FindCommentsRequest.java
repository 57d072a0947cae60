/*
 * Creates a comments request from its listeners alone; the method, URL and result type all come
 * from the base class unchanged.
 */
package connectivity;

import connectivity.base.BaseFindCommentsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class FindCommentsRequest extends BaseFindCommentsRequest {
    public FindCommentsRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }
}
