/*
 * Holds messages read from the "data" key. Its defaults give an empty array, which
 * MessagesPagingArray keeps by calling super.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.JsonEntity;

public class MessagesArray extends JsonEntity
{
    @SerializedName("data") public MessageEntity[] messages;

    @Override
    public MessagesArray setDefaultValues()
    {
        messages = new MessageEntity[0];
        return this;
    }
}
