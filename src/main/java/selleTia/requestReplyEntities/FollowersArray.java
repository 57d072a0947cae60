/*
 * Holds the followers read from the "array" key as a list of shallow users, and no default list is
 * set.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FollowersArray extends JsonEntity
{
    @SerializedName("array") public ArrayList<ShallowUserEntity> followers;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }
}
