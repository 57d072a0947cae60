/*
 * Search summaries for the smart feed, read from a reply's "array" field. The list starts empty,
 * and default setup changes nothing.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.JsonEntity;

public class SmartFeedArray extends JsonEntity {

    @Override
    public SmartFeedArray setDefaultValues() {
        return this;
    }

    @SerializedName("array")
    public ShallowSearchEntity[] searches = new ShallowSearchEntity[0];
}
