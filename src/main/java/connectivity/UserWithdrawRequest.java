package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.WithdrawIdEntity;

/*
    POST /users/withdraw
    Withdraws money to a user's payment method.

        BODY Parameters:
        Name	Type	Required	Description
        amount	double	✓	Amount of money that should be withdrawn
        currencyCode	String	✓	ISO 4217 currency code
        withdrawMethodId	Integer	✓	Id of the withdraw method that should be used for withdrawal

        Response:
        WithdrawIdEntity
*/

public class UserWithdrawRequest extends UserEntityRequest {

    /*********************************************************************************************/

    public UserWithdrawRequest(Context context, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        // The Context is not used here. A fresh RequestParams is handed to the parent and cast
        // back, so the setters write into the same object that gets serialized.
        super(new RequestParams(), successListener, errorListener);
        // This cast holds only because this constructor created the params itself.
        requestParams = (RequestParams) jsonRequestParams;
    }

    public UserWithdrawRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        // The Context is not used, so the constructor above creates the params for this one too.
        this(null, successListener, errorListener);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return WithdrawIdEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected String getUrl(String operation) {
        return super.getUrl("") + withSuffix("withdraw");
    }

    /*********************************************************************************************/

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        private double amount;
        private String currencyCode;
        private int withdrawMethodId;
    }

    private RequestParams requestParams;

    /*********************************************************************************************/

    public UserWithdrawRequest setAmount(double amount) {
        requestParams.amount = amount;
        return this;
    }

    public UserWithdrawRequest setCurrencyCode(String currencyCode) {
        requestParams.currencyCode = currencyCode;
        return this;
    }

    public UserWithdrawRequest setWithdrawMethodId(int withdrawMethodId) {
        requestParams.withdrawMethodId = withdrawMethodId;
        return this;
    }

}
