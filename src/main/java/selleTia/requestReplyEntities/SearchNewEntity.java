/*
 * Reply entity that carries only the id of a newly created search. Its default setup changes
 * nothing.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class SearchNewEntity extends JsonEntity {

    @Override
    public SearchNewEntity setDefaultValues() {
        return this;
    }

    public String searchId = "";
}
