/*
 * Adds a cursor paging object to the message list and defaults both the list and the paging.
 */
package selleTia.requestReplyEntities;

import selleTia.requestObjects.CursorPagingObject;

public class MessagesPagingArray extends MessagesArray
{
    public CursorPagingObject paging;

    @Override
    public MessagesPagingArray setDefaultValues()
    {
        super.setDefaultValues();
        paging = new CursorPagingObject();
        return this;
    }
}
