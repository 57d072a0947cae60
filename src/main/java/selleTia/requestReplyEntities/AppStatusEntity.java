/*
 * Holds an application status reply and picks the record for one Android package from its list.
 * getMinVersion walks that list. On a match it returns that record's minimum version and also
 * copies the record's popup value into the transient hidden field, so that field only holds a
 * value after a call that found a match.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;

import annotations.Hidden;
import selleTia.requestReplyEntities.base.JsonEntity;

public class AppStatusEntity extends JsonEntity implements Serializable
{
    public String status;
    public String evlaraApiVersion;
    public String evlaraApiVersionDate;
    public EvlaraAndroidApp[] evlaraAndroidApp;

    //hidden
    @Hidden public transient int popupInviteStarredInAndroid;

    @Override
    public JsonEntity setDefaultValues()
    {
        return this;
    }

    /**
     * Returns the first matching record's minVersion. When no package matches it returns null and
     * leaves the popup field unchanged.
     */
    public String getMinVersion(String packageName)
    {
        for (EvlaraAndroidApp evlaraApp : evlaraAndroidApp)
        {
            if (evlaraApp.packageName.equals(packageName))
            {
                popupInviteStarredInAndroid = evlaraApp.popupInviteStarredInAndroid;
                return evlaraApp.minVersion;
            }
        }
        return null;
    }

    private static class EvlaraAndroidApp extends JsonEntity implements Serializable
    {
        public String packageName;
        public String minVersion;
        public int popupInviteStarredInAndroid;

        @Override
        public JsonEntity setDefaultValues()
        {
            return this;
        }
    }
}
