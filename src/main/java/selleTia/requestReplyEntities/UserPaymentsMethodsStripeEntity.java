/*
 * Reply that carries only the id of a payment method, as an int that defaults to 0.
 */
package selleTia.requestReplyEntities;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserPaymentsMethodsStripeEntity extends JsonEntity {

    public int paymentMethodId;

    @Override
    public JsonEntity setDefaultValues() {
        return null;
    }
}
