/*
 * One piece of feedback left by a user: a rating, a comment, the related find and the author. Each
 * lifecycle call is passed on to the author, and then the author's cover image is cleared, so only
 * the small profile picture stays loaded.
 */
package selleTia.requestReplyEntities;

import android.content.Context;

import java.util.Date;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserFeedbackEntity extends JsonEntity {

    @Override
    public UserFeedbackEntity onResume(Context context) {
        super.onResume(context);
        from.onResume(context).clearCoverImage();
        return this;
    }

    /**
     * Does not call the superclass version. from must be present.
     */
    @Override
    public UserFeedbackEntity postDeserialise(Context context, String responseString) {
        from.postDeserialise(context, responseString).clearCoverImage();
        return this;
    }

    @Override
    public JsonEntity setDefaultValues() {
        return null;
    }

    public ShallowUserEntity from;
    public int rating;
    public String findId;
    public Date createdAt;
    public Date updatedAt;
    public String comment;

}
