/*
 * Carries one message id read from a reply, defaulting to an empty string.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class NewMessageEntity extends JsonEntity
{
    public String messageId;

    @Override
    public NewMessageEntity setDefaultValues()
    {
        messageId = "";
        return this;
    }
}
