/*
 * Fetches searches with a GET on "searches" under a user access token and parses the reply as a
 * ShallowSearchesArray. The filter, limit and offset are sent as value pairs.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.interfaces.PagingInterface;

import selleTia.requestReplyEntities.ShallowSearchesArray;

/**
 * No constructor is declared, so only the implicit one exists, and it calls
 * BaseJsonServerRequest's no-argument constructor.
 */
@SuppressWarnings("WeakerAccess")
public class ExploreRequest extends BaseJsonServerRequest implements PagingInterface {

	@Override
	protected int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return ShallowSearchesArray.class;
	}

	@Override
	protected boolean requiresUserAccessToken() {
		return true;
	}

	@Override
	protected String getUrl(String id) {
		return super.getUrl("searches");
	}

	public ExploreRequest setFilter(String filter) {
		addValuePair("q", filter);
		return this;
	}

	@Override
	public ExploreRequest setLimit(int aLimit) {
		addValuePair("limit", aLimit);
		return this;
	}

	@Override
	public ExploreRequest setOffset(int aOffset) {
		addValuePair("offset", aOffset);
		return this;
	}
}
