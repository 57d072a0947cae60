/*
 * Badges from a reply's "data" field. After deserialisation, each badge runs its own
 * postDeserialise with the same context and response text.
 */
package selleTia.requestReplyEntities;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.BadgeObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class UserBadgesArray extends JsonEntity {

    @SerializedName("data")
    public BadgeObject[] badges;

    @Override
    public UserBadgesArray setDefaultValues() {
        badges = new BadgeObject[0];
        return this;
    }

    /**
     * Does not call the superclass version. It only runs each badge's step, in array order.
     */
    @Override
    public UserBadgesArray postDeserialise(Context context, String responseString) {
        for (BadgeObject badge : badges) {
            badge.postDeserialise(context, responseString);
        }
        return this;
    }
}
