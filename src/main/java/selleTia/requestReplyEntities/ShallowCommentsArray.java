/*
 * Holds one page of comments from a reply's "data" field plus its paging info. Comments start as
 * an empty array, but paging exists only after setDefaultValues runs.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.PagingObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class ShallowCommentsArray extends JsonEntity {

    @SerializedName("data")
    public CommentEntity[] commentEntities = new CommentEntity[0];
    public PagingObject paging;

    @Override
    public ShallowCommentsArray setDefaultValues() {
        paging = new PagingObject();
        return this;
    }
}
