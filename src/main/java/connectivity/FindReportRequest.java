/*
 * Reports a find with PUT, sends a reason in the JSON body and parses the reply as JsonEntity. It
 * implements ReportAbuseInterface by mapping the report item id onto the find id and the reason
 * onto its params. Code that works through that interface can therefore report finds.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFindRequest;
import connectivity.interfaces.ReportAbuseInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class FindReportRequest extends BaseFindRequest implements ReportAbuseInterface {
    public static class RequestParams extends JsonRequestParams {
        public String reason;
    }

    private RequestParams requestParams;

    /**
     * Chains to the main constructor with null for both listeners.
     */
    public FindReportRequest() {
        this(null, null);
    }

    public FindReportRequest(ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(new RequestParams(), listener, errorListener);
        requestParams = (RequestParams) jsonRequestParams;
    }

    @Override
    protected String getUrl(String appendUrl) {
        // Builds the find URL with an empty suffix, then adds the "report" part through
        // withSuffix; appendUrl is not used.
        return super.getUrl("") + withSuffix("report");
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
    public FindReportRequest setReportItemId(String id) {
        setFindId(id);
        return this;
    }

    @Override
    public FindReportRequest setReportReason(String reason) {
        requestParams.reason = reason;
        return this;
    }

    @Override
    public String getReportReason() {
        return requestParams.reason;
    }
}
