/*
 * Carries only the numeric device id read from a reply.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class DeviceRegisterEntity extends JsonEntity
{
    public int deviceId;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }
}
