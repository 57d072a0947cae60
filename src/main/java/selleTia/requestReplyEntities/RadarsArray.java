/*
 * Holds the radars read from the "array" key, and no default array is set.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestReplyEntities.base.JsonEntity;

public class RadarsArray extends JsonEntity
{
    @SerializedName("array") public RadarEntity[] radarEntities;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }
}
