/*
 * Reply to a sign-out request. It carries no fields, and its default setup changes nothing.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class SignOutUserEntity extends JsonEntity {

    @Override
    public SignOutUserEntity setDefaultValues() {
        return this;
    }

}
