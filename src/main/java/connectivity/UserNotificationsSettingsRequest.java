/*
 * Reads notification settings by reusing UserNotificationsRequest, so the verb stays GET and the
 * URL is the notifications URL with a settings suffix; the reply maps to
 * UserNotificationsSettingsArray.
 */
package connectivity;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserNotificationsSettingsArray;

public class UserNotificationsSettingsRequest
        extends UserNotificationsRequest {

    public UserNotificationsSettingsRequest() {
        super();
    }

    public UserNotificationsSettingsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener,
                                            ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    public UserNotificationsSettingsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return UserNotificationsSettingsArray.class;
    }

    /**
     * super.getUrl resolves to UserNotificationsRequest here, so the result is the user base, then
     * notifications, then settings.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffix("settings");
    }

    /**
     * The platform argument is sent under the key media, not type.
     */
    public UserNotificationsSettingsRequest setType(String platform) {
        addValuePair("media", platform);
        return this;
    }
}
