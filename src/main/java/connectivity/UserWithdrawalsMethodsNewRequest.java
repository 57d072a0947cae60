package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserWithdrawalsMethodsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.WithdrawMethodIdEntity;

/*
    POST /users/withdrawals-methods
    Adds a new withdrawal method.

        BODY Parameters:
        Name	Type	Required	Description
        type	String	✓	Type of the withdrawals method
        email	String	✓	Email associated with the withdrawals method

        Response:
        Type 						Description
        WithdrawMethodIdEntity		Id of the newly created withdrawal method
 */

public class UserWithdrawalsMethodsNewRequest extends BaseUserWithdrawalsMethodsRequest {

    /*********************************************************************************************/

    public UserWithdrawalsMethodsNewRequest(Context context, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        // The Context is ignored. The params created here are shared with the parent so the
        // setters fill the body that gets sent.
        super(new RequestParams(), successListener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    public UserWithdrawalsMethodsNewRequest(BaseJsonServerRequest.JsonRequestParams requestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        // The params passed in must be a RequestParams; setType and setEmail fill them.
        super(requestParams, successListener, errorListener);
        this.requestParams = (RequestParams) jsonRequestParams;
    }

    public UserWithdrawalsMethodsNewRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        this(new RequestParams(), successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return WithdrawMethodIdEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        // No getUrl override, so POST goes to the base withdrawals-methods URL.
        return Request.Method.POST;
    }

    /*********************************************************************************************/

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        private String type;
        private String email;
    }

    private RequestParams requestParams;

    /*********************************************************************************************/

    public UserWithdrawalsMethodsNewRequest setType(String type) {
        requestParams.type = type;
        return this;
    }

    public UserWithdrawalsMethodsNewRequest setEmail(String email) {
        requestParams.email = email;
        return this;
    }

}
