/*
 * Saves a search: a PUT goes to the base search URL with a "save" segment, and no result class is
 * named for the reply.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class SearchSaveRequest extends BaseSearchRequest
{

	public SearchSaveRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// PUT, shared with the draft and update requests.
		return Request.Method.PUT;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return null;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The incoming suffix is dropped; "save" is always passed on.
		return super.getUrl("save");
	}

}
