/*
 * Reply type that adds no fields, whose default step leaves the object as it is.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class DeleteUserRealEntity extends JsonEntity
{
    @Override
    public DeleteUserRealEntity setDefaultValues()
    {
        return this;
    }
}
