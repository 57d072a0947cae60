/*
 * Carries one find id read from a reply, defaulting to an empty string.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class NewFindEntity extends JsonEntity
{
    public String findId;

    @Override
    public NewFindEntity setDefaultValues()
    {
        findId = "";
        return this;
    }
}
