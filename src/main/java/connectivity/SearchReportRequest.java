/*
 * Builds a PUT request that reports abuse on a search, parsing the reply as JsonEntity. Through
 * ReportAbuseInterface, shared report code can set the item id and reason and read the reason back
 * without knowing it is a search. The id goes to the base class's setSearchId and the reason into
 * a RequestParams object the base holds as jsonRequestParams.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseSearchRequest;
import connectivity.interfaces.ReportAbuseInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

/**
 * reports abuse on a search
 */
public class SearchReportRequest extends BaseSearchRequest implements ReportAbuseInterface {

    private RequestParams requestParams; // a shortcut to jsonRequestParams

    public SearchReportRequest() {
        // Delegates with null listeners, so an instance made this way has no success or error
        // listener unless set elsewhere.
        this(null, null);
    }

    public SearchReportRequest(ServerSuccessListener successListener, ServerErrorListener errorListener) {
        super(new RequestParams(), successListener, errorListener);

        this.requestParams = (RequestParams) SearchReportRequest.this.jsonRequestParams;
    }

    @Override
    public String getReportReason() {
        // Returns null until setReportReason is called.
        return requestParams.reason;
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return JsonEntity.class;
    }

    @Override
    protected int getRequestMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected String getUrl(String params) {
        // The params argument is ignored; "report" is appended to the base URL built from an empty
        // string.
        return super.getUrl("") + withSuffix("report");
    }

    @Override
    public SearchReportRequest setReportItemId(final String searchId) {
        // The generic report item id maps to the search id held by BaseSearchRequest.
        setSearchId(searchId);
        return this;
    }

    @Override
    public SearchReportRequest setReportReason(final String reason) {
        // Overwrites any earlier reason; getReportReason returns this value.
        requestParams.reason = reason;
        return this;
    }

    public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
        public String reason;
    }
}
