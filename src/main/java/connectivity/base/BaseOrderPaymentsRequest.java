/*
 * Targets an order's payments: the single-order URL built with an empty suffix, then "payments",
 * then the caller's suffix.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseOrderPaymentsRequest extends BaseOrdersSingleRequest {
    public BaseOrderPaymentsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    @Override
    protected String getUrl(String suffix) {
        // The suffix is joined after "payments" instead of being passed up, so the order id stays
        // directly after "orders".
        return super.getUrl("") + withSuffix("payments") + withSuffix(suffix);
    }
}
