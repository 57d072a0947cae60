/*
 * Carries one radar id read from a reply, and no defaults are set.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class RadarNewEntity extends JsonEntity
{
    public String radarId;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }
}
