/*
 * Updates a search with a PUT that carries the given search params, and parses the reply as a
 * SearchEntity; the URL comes unchanged from BaseSearchRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchRequest;
import connectivity.base.BaseSearchesRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

public class SearchUpdateRequest extends BaseSearchRequest
{

	public SearchUpdateRequest(BaseSearchesRequest.SearchRequestParams requestParams,
			ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(requestParams, successListener, errorListener);
		// Also stores the params in the inherited searchRequestParams field, besides handing them
		// to the super constructor.
		this.searchRequestParams = requestParams;
	}

	@Override
	protected int getRequestMethod()
	{
		return Request.Method.PUT;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return SearchEntity.class;
	}

}
