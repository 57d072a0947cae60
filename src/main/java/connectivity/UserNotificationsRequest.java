/*
 * Reads a user's notifications with GET and maps the reply onto UserNotificationsArray. The URL is
 * the BaseUserRequest base, built with an empty argument, plus a notifications suffix, while limit
 * and offset are stored as value pairs for paging. UserNotificationsSettingsRequest builds on this
 * class, so its URL and verb start from here.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserNotificationsArray;

public class UserNotificationsRequest
        extends BaseUserRequest
        implements PagingInterface {

    public UserNotificationsRequest() {
        super();
    }

    public UserNotificationsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener,
                                    ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public UserNotificationsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    /**
     * GET is shared by every read request in this package; subclasses override it to
     * change verb.
     */
    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return UserNotificationsArray.class;
    }

    /**
     * Any url passed in is dropped, so subclasses that call super.getUrl get this notifications
     * URL as their prefix.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffix("notifications");
    }

    @Override
    public UserNotificationsRequest setLimit(int limit) {
        addValuePair("limit", limit);
        return this;
    }

    @Override
    public UserNotificationsRequest setOffset(int offset) {
        addValuePair("offset", offset);
        return this;
    }
}
