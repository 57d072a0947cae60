package connectivity;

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
		// Request method code 2, shared with the draft and update requests.
		return 2;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		// No result entity class, so no typed reply object is parsed.
		return null;
	}

	@Override
	protected String getUrl(String version)
	{
		return super.getUrl("save");
	}

}
