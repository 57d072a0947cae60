/*
 * Serializable holder of one like id read from a reply.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

public class LikeIdEntity extends JsonEntity implements Serializable
{
    public String likeId;

    @Override
    public JsonEntity setDefaultValues()
    {
        return this;
    }
}
