/*
 * Reply type with no fields of its own, whose default step leaves the object unchanged.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class CreateUserEntity extends JsonEntity
{
    @Override
    public CreateUserEntity setDefaultValues()
    {
        return this;
    }
}
