/*
 * Holds one comment with its nested replies in children, its like and reply counts, its owner and
 * its like state. The constructor applies defaults, so commentId starts as an empty string and
 * children as an empty array rather than null.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;
import java.util.Date;

import selleTia.requestReplyEntities.base.JsonEntity;

public class CommentEntity extends JsonEntity implements Serializable
{

    public CommentEntity[] children;
    public int likeCount;
    public int replyCount;
    public String text;
    public String commentId;
    public ShallowUserEntity owner;
    public Date createdAt;
    public Date updatedAt;
    public boolean liked;
    public String likeId;
    public String parentId;


    public CommentEntity()
    {
        setDefaultValues();
    }

    @Override
    public CommentEntity setDefaultValues()
    {
        commentId = "";
        children = new CommentEntity[0];
        return this;
    }
}
