/*
 * Holds one message tied to a search id, with its owner and creation time. Its defaults give empty
 * ids, a blank owner and the current time as createdAt.
 */
package selleTia.requestReplyEntities;

import java.util.Date;

import selleTia.requestReplyEntities.base.JsonEntity;

public class MessageEntity extends JsonEntity
{
    public String messageId;
    public String searchId;
    public ShallowUserEntity owner;
    public Date createdAt;
    public String message;

    @Override
    public MessageEntity setDefaultValues()
    {
        messageId = "";
        searchId = "";
        owner = new ShallowUserEntity();
        createdAt = new Date();
        return this;
    }
}
