/*
 * The user's saved payment methods, read from a reply's "array" field. The array stays null when
 * the reply omits it.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.UserPaymentMethodObject;
import selleTia.requestReplyEntities.base.JsonEntity;

public class UserPaymentsMethodArray extends JsonEntity {

    @SerializedName("array")
    public UserPaymentMethodObject[] paymentMethods;

    @Override
    public JsonEntity setDefaultValues() {
        return null;
    }
}
