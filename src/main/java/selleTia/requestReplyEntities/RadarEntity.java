/*
 * Holds one radar's title, include and exclude strings, place, category, search type and searches
 * count as read from a reply.
 */
package selleTia.requestReplyEntities;

import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class RadarEntity extends JsonEntity
{
    public String radarId;
    public String title;
    public String include;
    public String exclude;
    public int searchesCount;
    public PlaceObject place;
    public CategoryEntity category;
    public SearchTypeEntity searchType;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }
}
