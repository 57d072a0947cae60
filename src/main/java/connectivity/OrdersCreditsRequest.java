/*
 * Orders credits with POST to the orders "credits" path, sending a credit count and a currency
 * code, and parses the reply into OrdersCreditsEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseOrdersRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.OrdersCreditsEntity;

public class OrdersCreditsRequest extends BaseOrdersRequest {
    /**
     * Private to this class, so the two setters are the way to fill it; credits is 0 and
     * currencyCode is null until they run.
     */
    private static class RequestParams extends JsonRequestParams {
        public String currencyCode;
        public int credits;
    }

    private RequestParams requestParams;

    public OrdersCreditsRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Builds the orders URL with an empty suffix, adds "credits" through withSuffix and drops
        // appendUrl.
        return super.getUrl("") + withSuffix("credits");
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return OrdersCreditsEntity.class;
    }

    public OrdersCreditsRequest setCredits(int credits) {
        requestParams.credits = credits;
        return this;
    }

    public OrdersCreditsRequest setCurrencyCode(String currencyCode) {
        requestParams.currencyCode = currencyCode;
        return this;
    }
}
