/*
 * Points at a search's "onit" sub-path, ignoring any suffix passed to getUrl.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseSearchOnItRequest extends BaseSearchRequest {

    public BaseSearchOnItRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected String getUrl(String suffix) {
        return super.getUrl("onit");
    }
}
