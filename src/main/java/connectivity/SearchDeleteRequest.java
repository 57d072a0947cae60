package connectivity;

import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class SearchDeleteRequest extends BaseSearchRequest {

    public SearchDeleteRequest(final ServerSuccessListener successListener,
                               final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        // No result entity class, so no typed reply body is described.
        return null;
    }

    @Override
    protected int getRequestMethod() {
        // Method code 3, the code the delete requests here share.
        return 3;
    }
}
