/*
 * Registers a Stripe payment method with POST. A nickname and a token go into a private params
 * object that the parent sends as JSON, the reply maps to UserPaymentsMethodsStripeEntity, and the
 * URL is the payment methods URL followed by a stripe suffix.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserPaymentsMethodsStripeEntity;

public class UserPaymentsMethodsStripeRequest
        extends UserPaymentsMethodsRequest {


    private static final class UserPaymentsMethodsStripeParams extends BaseJsonServerRequest.JsonRequestParams {
        public String nickname;
        public String token;
    }

    /**
     * Points at the params instance built in the constructor; the setters write into it directly.
     */
    private UserPaymentsMethodsStripeParams userPaymentsMethodsStripeParams;

    public UserPaymentsMethodsStripeRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new UserPaymentsMethodsStripeParams(), successListener, errorListener);
        userPaymentsMethodsStripeParams = (UserPaymentsMethodsStripeParams) jsonRequestParams;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.POST;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return UserPaymentsMethodsStripeEntity.class;
    }

    /**
     * super.getUrl resolves to UserPaymentsMethodsRequest with an empty argument, so the url
     * passed here only reaches withSuffixIfExists.
     */
    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffixIfExists("stripe", url);
    }

    public UserPaymentsMethodsStripeRequest setNickname(String nickname) {
        userPaymentsMethodsStripeParams.nickname = nickname;
        return this;
    }

    public UserPaymentsMethodsStripeRequest setToken(String token) {
        userPaymentsMethodsStripeParams.token = token;
        return this;
    }
}
