/*
 * Holds one page of search summaries from a reply's "data" field plus its paging info. searches
 * starts empty, but paging is created only by setDefaultValues.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.PagingObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class ShallowSearchesArray extends JsonEntity {

    @SerializedName("data")
    public ShallowSearchEntity[] searches = new ShallowSearchEntity[0];
    public PagingObject paging;


    @Override
    public ShallowSearchesArray setDefaultValues() {
        paging = new PagingObject();
        return this;
    }
}
