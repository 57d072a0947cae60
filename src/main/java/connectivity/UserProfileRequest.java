/*
 * Fetches a user's profile with GET and maps the reply to UserEntity. It extends
 * BaseJsonServerRequest directly, builds its URL from users, a profile suffix and the username,
 * and asks for a user access token. includeCounts is sent as a value pair, while the username goes
 * only into the URL.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserEntity;

public class UserProfileRequest
        extends BaseJsonServerRequest {

    /**
     * Stays null until setUsername is called, and is read only when getUrl runs.
     */
    private String username;

    public UserProfileRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener,
                              ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public UserProfileRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return UserEntity.class;
    }

    @Override
    protected String getUrl(String url) {
        return super.getUrl("users")
                + withSuffix("profile")
                + withSuffix(username);
    }

    @Override
    protected boolean requiresUserAccessToken() {
        return true;
    }

    public UserProfileRequest setIncludeCounts(boolean includeCounts) {
        addValuePair("includeCounts", includeCounts);
        return this;
    }

    public UserProfileRequest setUsername(String username) {
        this.username = username;
        return this;
    }
}
