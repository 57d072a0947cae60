/*
 * Serialisable JSON entity carrying one integer withdrawal id; setting defaults leaves it
 * unchanged.
 */
package selleTia.requestReplyEntities;

import java.io.Serializable;

import selleTia.requestReplyEntities.base.JsonEntity;

public class WithdrawIdEntity extends JsonEntity implements Serializable {

    public int withdrawId;

    @Override
    public JsonEntity setDefaultValues() {
        return this;
    }
}
