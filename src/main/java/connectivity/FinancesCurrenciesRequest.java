/*
 * Fetches a FinancesCurrenciesArray with a GET under a user access token. Its three constructors
 * forward to the matching base constructors.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FinancesCurrenciesArray;

public class FinancesCurrenciesRequest extends BaseJsonServerRequest {

	public FinancesCurrenciesRequest() {
		super();
	}

	public FinancesCurrenciesRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(jsonRequestParams, serverSuccessListener, serverErrorListener);
	}

	public FinancesCurrenciesRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return FinancesCurrenciesArray.class;
	}

	@Override
	protected boolean requiresUserAccessToken() {
		return true;
	}

	@Override
	protected String getUrl(String id) {
		// Unlike ExploreTrendsRequest, this appends the suffix after the base URL for "finances"
		// is built; the id argument is ignored.
		return super.getUrl("finances") + withSuffix("currencies");
	}
}
