/*
 * Lists a user's payment methods with GET and maps the reply to UserPaymentsMethodArray. The URL
 * is the BaseUserPaymentsRequest base, built with an empty argument, plus a methods suffix, with
 * the incoming url passed to withSuffixIfExists.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserPaymentsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserPaymentsMethodArray;

public class UserPaymentsMethodsRequest
        extends BaseUserPaymentsRequest {

    public UserPaymentsMethodsRequest(BaseJsonServerRequest.JsonRequestParams params, ServerSuccessListener successListener,
                                      ServerErrorListener errorListener) {
        super(params, successListener, errorListener);
    }

    public UserPaymentsMethodsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(successListener, errorListener);
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.GET;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return UserPaymentsMethodArray.class;
    }

    /**
     * The Stripe subclass calls this with an empty url, so its own URL starts from this methods
     * path.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffixIfExists("methods", url);
    }

}
