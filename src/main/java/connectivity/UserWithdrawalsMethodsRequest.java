/*
 * Issues a GET for the current user's withdrawal methods and parses the reply as
 * UserWithdrawalsMethodsArray. It overrides only the HTTP method and the result class, so its URL
 * and the sending of the request come from BaseUserWithdrawalsMethodsRequest and the classes above
 * it.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserWithdrawalsMethodsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserWithdrawalsMethodsArray;

/*
    GET /users/withdrawals-methods
    Gets a user's withdrawal methods.

        Response:
        Type 						Description
        UserWithdrawalsMethodsArray	Array of the user's withdrawals methods
 */

public class UserWithdrawalsMethodsRequest extends BaseUserWithdrawalsMethodsRequest {

    /*********************************************************************************************/

    public UserWithdrawalsMethodsRequest(BaseJsonServerRequest.JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        // Both constructors only pass their arguments up; this one lets the caller supply its own
        // params object.
        super(requestParams, successListener, errorListener);
    }

    public UserWithdrawalsMethodsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return UserWithdrawalsMethodsArray.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    /*********************************************************************************************/

}
