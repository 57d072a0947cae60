/*
 * Posts a payment for an order and parses the reply as JsonEntity. The JSON body carries a payment
 * method id, a token, the method enum and a payment id. Each setter writes the shared params
 * object and returns this.
 */
package connectivity;

import com.android.volley.Request;
import com.google.gson.annotations.SerializedName;

import connectivity.base.BaseOrderPaymentsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.PaymentMethod;
import selleTia.requestReplyEntities.base.JsonEntity;

public class OrderPaymentRequest extends BaseOrderPaymentsRequest {
    private RequestParams requestParams;
    private static class RequestParams extends JsonRequestParams {
        /**
         * Being an int, it holds 0 rather than nothing until setPaymentMethodId is called.
         */
        int paymentMethodId;
        String token;
        /**
         * The enum field is written under the JSON name "method".
         */
        @SerializedName("method")
        public PaymentMethod paymentMethod;
        String paymentId;
    }

    public OrderPaymentRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Adds "payment" directly, not through withSuffix as the sibling requests do, and keeps
        // appendUrl after it.
        return super.getUrl("") + "payment" + appendUrl;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return JsonEntity.class;
    }

    public OrderPaymentRequest setPaymentMethodId(int paymentMethodId) {
        requestParams.paymentMethodId = paymentMethodId;
        return this;
    }

    public OrderPaymentRequest setToken(String token) {
        requestParams.token = token;
        return this;
    }

    public OrderPaymentRequest setPaymentMethod(PaymentMethod method) {
        requestParams.paymentMethod = method;
        return this;
    }

    public OrderPaymentRequest setPaymentId(String paymentId) {
        requestParams.paymentId = paymentId;
        return this;
    }
}
