/*
 * A page of notifications from a reply's "data" field, with paging.
 */
package selleTia.requestReplyEntities;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.NotificationObject;
import selleTia.requestObjects.PagingObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class UserNotificationsArray extends JsonEntity {

    @SerializedName("data")
    public NotificationObject[] notifications;
    public PagingObject paging;

    @Override
    public JsonEntity setDefaultValues() {
        return null;
    }

    /**
     * Runs the superclass step first, then calls makeBold on each notification. The loop needs
     * notifications to be set, and a reply without "data" leaves it null.
     */
    @Override
    public JsonEntity postDeserialise(Context context, String responseString) {
        super.postDeserialise(context, responseString);
        for (NotificationObject notification : notifications) {
            notification.makeBold();
        }
        return this;
    }
}
