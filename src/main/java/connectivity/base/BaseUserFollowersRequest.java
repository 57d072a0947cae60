/*
 * Requests the followers list, parsed as FollowersArray, at the parent's URL for the given name
 * followed by "/followers".
 */
package connectivity.base;

import connectivity.UserEntityRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FollowersArray;

public abstract class BaseUserFollowersRequest   extends UserEntityRequest
{
	public BaseUserFollowersRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected Class<?> getResultEntityClass()
	{
		return FollowersArray.class;
	}
	
	@Override
	protected String getUrl(String methodName)
	{
		return super.getUrl(methodName) + withSuffix("followers");
	}
}
