/*
 * A page of the user's transactions from a reply's "data" field. Paging and defaults come entirely
 * from PageableEntity, and setDefaultValues passes straight through to it.
 */
package selleTia.requestReplyEntities;

import com.google.gson.annotations.SerializedName;

import selleTia.requestObjects.UserTransactionObject;
import selleTia.requestReplyEntities.base.JsonEntity;
import selleTia.requestReplyEntities.base.PageableEntity;

public class UserTransactionsArray extends PageableEntity {

    @SerializedName("data")
    public UserTransactionObject[] transactions;

    @Override
    public JsonEntity setDefaultValues() {
        return super.setDefaultValues();
    }
}
