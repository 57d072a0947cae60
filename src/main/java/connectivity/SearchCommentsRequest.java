package connectivity;

import connectivity.base.BaseSearchCommentsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Declares a comments request that takes only listeners; method, URL and result type all come from
 * BaseSearchCommentsRequest.
 */
public class SearchCommentsRequest extends BaseSearchCommentsRequest {

    public SearchCommentsRequest(final ServerSuccessListener successListener,
                                 final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }
}
