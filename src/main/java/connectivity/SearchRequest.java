package connectivity;

import connectivity.base.BaseSearchesOrFindsRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

/**
 * Request that lists saved searches through the shared searches-or-finds base.
 */
public class SearchRequest extends BaseSearchesOrFindsRequest
{

	public SearchRequest()
	{
	}

	public SearchRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The suffix argument is discarded: the base URL is built with an empty string and the
		// "searches" suffix appended afterwards.
		return super.getUrl("") + withSuffix("searches");
	}

}
