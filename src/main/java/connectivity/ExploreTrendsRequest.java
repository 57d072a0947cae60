/*
 * Fetches a StringsArray with a GET on "searches" with a "trends" suffix, under a user access
 * token, optionally narrowed by a "q" filter.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.StringsArray;

public class ExploreTrendsRequest extends BaseJsonServerRequest {

	public ExploreTrendsRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(jsonRequestParams, serverSuccessListener, serverErrorListener);
	}

	public ExploreTrendsRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		// Unlike the three-argument form, this passes null params.
		super(null, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return StringsArray.class;
	}

	@Override
	protected boolean requiresUserAccessToken() {
		return true;
	}

	@Override
	protected String getUrl(String id) {
		// The suffix is built inside the id argument, so the base URL is made from "searches" plus
		// the suffix rather than having the suffix added afterwards; the id parameter is ignored.
		return super.getUrl("searches" + withSuffix("trends"));
	}

	public ExploreTrendsRequest setFilter(String filter) {
		addValuePair("q", filter);
		return this;
	}
}
