package connectivity;

import connectivity.base.BaseUserFollowSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserFollowAddRequest extends BaseUserFollowSingleRequest
{

	public UserFollowAddRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// Code 1 to follow; the unfollow request uses code 2 against its own suffix.
		return 1;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return JsonEntity.class;
	}

	@Override
	protected String getUrl(String version)
	{
		return super.getUrl(withSuffix("follow"));
	}

}
