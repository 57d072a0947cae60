package connectivity;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SmartFeedArray;

/*
    GET /users/feed
    Gets the user smart feed. Pagination is supported.

        BODY Parameters:
        Name	Type	Required	Description
        limit	Integer  	Number of results returned by the query.
        offset	Integer		Offset in the result set.

        Response:
        Type 			Description
        SmartFeedArray	The smart feed
 */

public class UserSmartFeedRequest extends UserEntityRequest {
    /**
     * Query keys added by the setters below. STATUS_PARAM has no setter in this class.
     */
    protected static final String LIMIT_PARAM = "limit", OFFSET_PARAM = "offset",
            STATUS_PARAM = "status";

    /*********************************************************************************************/

    public UserSmartFeedRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return SmartFeedArray.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected String getUrl(String operation) {
        // The empty operation is passed up and "feed" is appended, so this addresses the feed
        // endpoint under users.
        return super.getUrl("") + withSuffix("feed");
    }

    /*********************************************************************************************/

    public UserSmartFeedRequest setLimit(int limit) {
        // Limit and offset go out as value pairs, not a JSON body, which fits the GET method
        // returned above.
        addValuePair(LIMIT_PARAM, limit);
        return this;
    }

    public UserSmartFeedRequest setOffset(int offset) {
        addValuePair(OFFSET_PARAM, offset);
        return this;
    }
}
