/*
 * Pulls messages with GET from the user's "pull" path and parses the reply into
 * MessagesPullEntity; setSearchId adds a searchId value pair.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.MessagesPullEntity;

public class MessagesPullRequest extends UserEntityRequest {
    public MessagesPullRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected String getUrl(String appendUrl) {
        return super.getUrl("") + withSuffix("pull");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return MessagesPullEntity.class;
    }

    /**
     * Unlike setSearchId on the search requests, this adds a plain value pair instead of calling a
     * base setter.
     */
    public MessagesPullRequest setSearchId(String id) {
        addValuePair("searchId", id);
        return this;
    }
}
