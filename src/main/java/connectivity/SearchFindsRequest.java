/*
 * Declares a finds request whose method and result type come from BaseSearchesOrFindsRequest. Its
 * getUrl adds withSuffix("finds") to the base URL built from an empty string.
 */
package connectivity;

import connectivity.base.BaseSearchesOrFindsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class SearchFindsRequest extends BaseSearchesOrFindsRequest {

    public SearchFindsRequest() {
        super();
    }

    public SearchFindsRequest(final ServerSuccessListener successListener, final ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(final String params) {
        // The params argument is never used.
        return super.getUrl("") + withSuffix("finds");
    }
}
