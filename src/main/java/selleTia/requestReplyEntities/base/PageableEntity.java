/*
 * Base for JSON entities that carry paging data; its setDefaultValues returns null, not the
 * instance.
 */
package selleTia.requestReplyEntities.base;

import selleTia.requestObjects.PagingObject;

public abstract class PageableEntity extends JsonEntity {

    public PagingObject paging;

    @Override
    public JsonEntity setDefaultValues() {
        return null;
    }
}
