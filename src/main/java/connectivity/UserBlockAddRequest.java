package connectivity;

import connectivity.base.BaseUserBlockSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserBlockAddRequest extends BaseUserBlockSingleRequest
{

	public UserBlockAddRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// Code 2, the same code the unblock request uses; only the URL segment differs.
		return 2;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return JsonEntity.class;
	}

	@Override
	protected String getUrl(String version)
	{
		// The "block" suffix is passed into the base URL builder rather than appended to its
		// result.
		return super.getUrl(withSuffix("block"));
	}

}
