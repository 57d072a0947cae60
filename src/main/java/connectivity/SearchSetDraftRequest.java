/*
 * Marks a search as a draft with a PUT to the "draft" URL segment, and parses the reply as a
 * SearchEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.SearchEntity;

public class SearchSetDraftRequest extends BaseSearchRequest
{
	public SearchSetDraftRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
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

	@Override
	protected String getUrl(String suffix)
	{
		// The suffix argument is ignored; the base URL always gets the "draft" segment.
		return super.getUrl("draft");
	}

	/**
	 * Turns the int into decimal text, e.g. 42 into "42", and passes it to the inherited String
	 * overload; returns this for chaining.
	 */
	public SearchSetDraftRequest setSearchId(int searchId)
	{
		setSearchId(String.valueOf(searchId));
		return this;
	}

}
