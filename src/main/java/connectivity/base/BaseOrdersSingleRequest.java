/*
 * Addresses one order by appending its numeric id to the orders path. execute refuses to run until
 * setOrderId has set a non-zero id.
 */
package connectivity.base;

import android.content.Context;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseOrdersSingleRequest extends BaseOrdersRequest {
    /**
     * 0 is the unset default, and execute rejects it.
     */
    private int orderId;

    public BaseOrdersSingleRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(jsonRequestParams, successListener, errorListener);
    }

    @Override
    public void execute(Context context, Object tag) {
        if (orderId == 0)
            throw new OrderIdNotSetException();
        super.execute(context, tag);
    }

    @Override
    protected String getUrl(String suffix) {
        // The id follows the suffix. For example, suffix "" and id 42 pass "42" up, and
        // BaseOrdersRequest puts it after "orders".
        return super.getUrl(suffix + orderId);
    }

    public BaseOrdersSingleRequest setOrderId(int orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * Inner, non-static class, so each instance is tied to a request object.
     */
    public class OrderIdNotSetException extends RuntimeException {
    }
}
