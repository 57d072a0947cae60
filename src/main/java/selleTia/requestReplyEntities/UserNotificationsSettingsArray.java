/*
 * Notification settings read from a reply's "array" field. settingsObjects is null unless the
 * reply supplies it.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.NotificationsSettingsObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class UserNotificationsSettingsArray extends JsonEntity {

    @Override
    public JsonEntity setDefaultValues() {
        return null;
    }

    @SerializedName("array")
    public NotificationsSettingsObject[] settingsObjects;
}
