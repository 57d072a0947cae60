package connectivity;

import connectivity.base.BaseUserFollowingRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FollowingArray;

/**
 * Lists the accounts a user follows, optionally narrowed by setFilter.
 */
public class UserFollowingsFetchRequest extends BaseUserFollowingRequest
{

	public UserFollowingsFetchRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		return 0;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return FollowingArray.class;
	}

	public UserFollowingsFetchRequest setFilter(String filter)
	{
		// The filter text is sent under the query key "q".
		addValuePair("q", filter);
		return this;
	}

}
