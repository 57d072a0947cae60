/*
 * Reports a comment for abuse with PUT to the comment URL plus a "report" suffix, sends the reason
 * in a RequestParams body and parses the reply as JsonEntity. Through ReportAbuseInterface,
 * callers set the item id and reason without knowing it is a comment.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseCommentsRequest;
import connectivity.base.BaseJsonServerRequest;
import connectivity.interfaces.ReportAbuseInterface;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class CommentReportRequest extends BaseCommentsRequest implements ReportAbuseInterface {

	/**
	 * Field initializers run after the super constructor returns, so this cast reads the
	 * RequestParams that the two-argument constructor passed up.
	 */
	private RequestParams requestParams = (RequestParams) jsonRequestParams;

	public CommentReportRequest() {
		// Delegates with null listeners, so a RequestParams is still created.
		this(null, null);
	}

	public CommentReportRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new RequestParams(), serverSuccessListener, serverErrorListener);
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
	protected String getUrl(String id) {
		return super.getUrl("") + withSuffix("report");
	}

	/*
	 * Setters:
	 */

	@Override
	public CommentReportRequest setReportItemId(String itemId) {
		// The report item id is the comment id, forwarded to the base class's setCommentId.
		setCommentId(itemId);
		return this;
	}

	@Override
	public CommentReportRequest setReportReason(String reason) {
		requestParams.reason = reason;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		public String reason;
	}
}
