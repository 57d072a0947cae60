/*
 * Reports a user with PUT to the user URL plus a report suffix, carrying the reason in a JSON
 * params object. Through ReportAbuseInterface, the reported item id is the user id set with
 * setUserId, getReportReason reads the reason back, and execute runs ReportAbuse.checkValuesSet
 * before the parent's execute.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserRequest;
import connectivity.interfaces.ReportAbuseInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserReportRequest
        extends BaseUserRequest
        implements ReportAbuseInterface {

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        public String reason;
    }

    private RequestParams requestParams;

    public UserReportRequest() {
        this(null, null);
    }

    public UserReportRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new RequestParams(), successListener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    public void execute(Context context, Object requestId) {
        // The check runs first, so a request without its report values is stopped before the
        // parent executes it.
        ReportAbuse.checkValuesSet(this);
        super.execute(context, requestId);
    }

    @Override
    public String getReportReason() {
        return requestParams.reason;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return JsonEntity.class;
    }

    @Override
    protected String getUrl(String url) {
        return super.getUrl("") + withSuffix("report");
    }

    /**
     * Returns the interface type rather than UserReportRequest, so calls chained after it see only
     * interface methods.
     */
    @Override
    public ReportAbuseInterface setReportItemId(String itemId) {
        setUserId(itemId);
        return this;
    }

    @Override
    public UserReportRequest setReportReason(String reason) {
        requestParams.reason = reason;
        return this;
    }

}
