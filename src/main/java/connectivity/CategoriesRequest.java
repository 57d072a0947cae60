/*
 * Reads categories with a GET, optionally for one category id, and parses the reply as
 * CategoryEntitiesArray. CategoriesSearchRequest extends it and reuses both this getUrl and the
 * client-token setting.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.CategoryEntitiesArray;

public class CategoriesRequest extends BaseJsonServerRequest {

	public CategoriesRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(jsonRequestParams, serverSuccessListener, serverErrorListener);
	}

	/**
	 * Passes null in place of a params object; only the three-argument constructor takes one from
	 * the caller.
	 */
	public CategoriesRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(null, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return CategoryEntitiesArray.class;
	}

	@Override
	protected boolean requiresClientAccessToken() {
		return true;
	}

	@Override
	protected String getUrl(String id) {
		// With an empty id this is just "categories"; otherwise the helper
		// appends the id as a path segment.
		return super.getUrl("categories" + withSuffixIfExists(id));
	}
}
