/*
 * A page of feedback entries from a reply's "data" field, with paging. onResume and
 * postDeserialise pass down to every entry, so each author's picture is loaded again.
 */
package selleTia.requestReplyEntities;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.PagingObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class UserFeedbacksArray extends JsonEntity {

    @SerializedName("data")
    public UserFeedbackEntity[] feedbacks;
    public PagingObject paging;

    @Override
    public UserFeedbacksArray setDefaultValues() {
        paging = new PagingObject();
        feedbacks = new UserFeedbackEntity[0];
        return this;
    }

    /**
     * Unlike the entries, this skips the superclass onResume. feedbacks must not be null, which
     * setDefaultValues ensures.
     */
    @Override
    public UserFeedbacksArray onResume(Context context) {
        for (UserFeedbackEntity feedbackEntity : feedbacks) {
            feedbackEntity.onResume(context);
        }
        return this;
    }

    /**
     * Goes through the array in order; an empty page does nothing.
     */
    @Override
    public UserFeedbacksArray postDeserialise(Context context, String responseString) {
        for (UserFeedbackEntity feedbackEntity : feedbacks) {
            feedbackEntity.postDeserialise(context, responseString);
        }
        return this;
    }
}
