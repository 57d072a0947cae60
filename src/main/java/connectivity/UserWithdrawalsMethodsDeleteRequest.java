/*
 * Builds the DELETE request that removes one withdrawal method, whose id the caller sets with
 * setMethodId before sending; no result entity class is named for the reply.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserWithdrawalsMethodsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/*
    DELETE /users/withdrawals-methods/:methodId
    Deletes a user's withdrawal method.
 */

public class UserWithdrawalsMethodsDeleteRequest extends BaseUserWithdrawalsMethodsRequest {

    /*********************************************************************************************/

    public UserWithdrawalsMethodsDeleteRequest(BaseJsonServerRequest.JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(requestParams, successListener, errorListener);
    }

    public UserWithdrawalsMethodsDeleteRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return null;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.DELETE;
    }

    @Override
    protected String getUrl(String operation) {
        // The operation argument is ignored: the parent URL is taken with an empty operation and
        // the method id is appended, so setMethodId(12) gives that URL followed by the suffix for
        // "12".
        return super.getUrl("") + withSuffix(String.valueOf(methodId));
    }

    /*********************************************************************************************/

    private int methodId;

    /*********************************************************************************************/

    public UserWithdrawalsMethodsDeleteRequest setMethodId(int methodId) {
        // Without a call to this setter the id stays at the int default 0, and the URL ends in the
        // suffix for "0".
        this.methodId = methodId;
        return this;
    }

}
