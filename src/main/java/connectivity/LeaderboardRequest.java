/*
 * Reads the leaderboard with GET and parses the reply into LeaderboardArray. The username, offset,
 * limit, after and before filters are added as name/value pairs through addValuePair, and each
 * setter returns this so they chain. The request marks itself as needing a client access token.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.LeaderboardArray;

public class LeaderboardRequest extends BaseJsonServerRequest implements PagingInterface {
    public LeaderboardRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Ignores appendUrl and passes only "leaderboard" to the base.
        return super.getUrl("leaderboard");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return LeaderboardArray.class;
    }

    @Override
    protected boolean requiresClientAccessToken() {
        return true;
    }

    public LeaderboardRequest setUsername(String username) {
        addValuePair("username", username);
        return this;
    }

    /**
     * Implements PagingInterface, so paging code can drive this request through offset and limit
     * alone.
     */
    @Override
    public LeaderboardRequest setOffset(int offset) {
        addValuePair("offset", offset);
        return this;
    }

    @Override
    public LeaderboardRequest setLimit(int limit) {
        addValuePair("limit", limit);
        return this;
    }

    public LeaderboardRequest setAfter(int after) {
        addValuePair("after", after);
        return this;
    }

    public LeaderboardRequest setBefore(int before) {
        addValuePair("before", before);
        return this;
    }
}
