/*
 * Carries one category id read from a reply, exposed read-only through getCategoryId.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class CategoryNewEntity extends JsonEntity
{
    private int categoryId;

    @Override
    public JsonEntity setDefaultValues()
    {
        return null;
    }

    public int getCategoryId()
    {
        return categoryId;
    }
}
