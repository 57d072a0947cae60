/*
 * Sends notification settings with PUT to the settings URL it inherits unchanged. Settings objects
 * are collected in a list held by RequestParams, which becomes the request's JSON params, and
 * getResultEntityClass returns null instead of a reply type.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;

import selleTia.requestObjects.NotificationsSettingsObject;

public class UserNotificationsSettingsSetRequest
        extends UserNotificationsSettingsRequest {

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        public ArrayList<NotificationsSettingsObject> notifications = new ArrayList<>();
    }

    /**
     * Typed view of the parent's jsonRequestParams, so the setter reaches the notifications list
     * without a cast on each call.
     */
    private RequestParams requestParams;

    /**
     * Without listeners; the constructor below creates the params.
     */
    public UserNotificationsSettingsSetRequest() {
        this(null, null);
    }

    public UserNotificationsSettingsSetRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new RequestParams(), successListener, errorListener);
        // The cast relies on the parent keeping the RequestParams passed just above as
        // jsonRequestParams.
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    /**
     * Appends only: entries are never replaced or deduplicated, so adding the same object twice
     * puts it in the list twice.
     */
    public UserNotificationsSettingsSetRequest setNotificationSettings(NotificationsSettingsObject notificationsSettings) {
        requestParams.notifications.add(notificationsSettings);
        return this;
    }
}
