/*
 * Fetches the list of search types with a GET to the "types" segment, and parses the reply as a
 * SearchTypesArray.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchTypesArray;

public class SearchTypesRequest extends BaseSearchesRequest
{

	public SearchTypesRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		// Passes null for the search params, as this request sets none.
		super(null, successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return SearchTypesArray.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		return super.getUrl("types");
	}

	/**
	 * The two overrides below ask for the client token and not the user token.
	 */
	@Override
	protected boolean requiresClientAccessToken()
	{
		return true;
	}

	@Override
	protected boolean requiresUserAccessToken()
	{
		return false;
	}

}
