/*
 * Serialisable JSON entity carrying one integer withdrawal-method id; setting defaults returns it
 * as is.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

public class WithdrawMethodIdEntity extends JsonEntity implements Serializable {

    public int withdrawMethodId;

    @Override
    public JsonEntity setDefaultValues() {
        return this;
    }
}
