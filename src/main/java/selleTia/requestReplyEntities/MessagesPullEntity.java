/*
 * Holds new notification and flash notice counts and the search and message ids of the last
 * message. Its defaults give an empty LastMessage rather than null.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class MessagesPullEntity extends JsonEntity
{
    public int newNotificationCount;
    public int newFlashNoticeCount;
    public LastMessage lastMessage;

    @Override
    public MessagesPullEntity setDefaultValues()
    {
        lastMessage = new LastMessage();
        return this;
    }

    public class LastMessage
    {
        public String searchId;
        public String messageId;
    }
}
