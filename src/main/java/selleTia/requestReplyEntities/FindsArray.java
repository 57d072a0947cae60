/*
 * Holds the finds read from the "array" key, and its defaults give an empty array rather than
 * null.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FindsArray extends JsonEntity
{
    @SerializedName("array") public FindEntity[] finds;

    @Override
    public FindsArray setDefaultValues()
    {
        finds = new FindEntity[0];
        return this;
    }
}
