/*
 * Fetches one find with GET and parses the reply into FindEntity; the URL is the base find URL
 * with nothing appended.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFindRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FindEntity;

public class FindFetchRequest extends BaseFindRequest {
    public FindFetchRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Passes "" whatever appendUrl holds, so any suffix a caller gives is dropped.
        return super.getUrl("");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return FindEntity.class;
    }
}
