/*
 * Fetches a FinancesPacksArray with a GET through BaseFinancesRequest, optionally narrowed by a
 * "currencyCode" value pair.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseFinancesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FinancesPacksArray;

public class FinancesPacksRequest extends BaseFinancesRequest {

	public FinancesPacksRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return FinancesPacksArray.class;
	}

	@Override
	protected String getUrl(String id) {
		// The id is joined straight after "packs" with no separator, so an empty id gives just
		// "packs".
		return super.getUrl("packs" + id);
	}

	/*
	 * Setters
	 */

	public FinancesPacksRequest setCurrencyCode(String currencyCode) {
		addValuePair("currencyCode", currencyCode);
		return this;
	}
}
