/*
 * Builds following URLs on the parent's URL for an empty name. An empty methodName appends
 * "/following", while any other methodName is appended as given, with no slash added.
 */
package connectivity.base;

import connectivity.UserEntityRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseUserFollowingRequest  extends  UserEntityRequest
{
	public BaseUserFollowingRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected String getUrl(String methodName)
	{
		return super.getUrl("") + withSuffixIfExists("following", methodName);
	}
}
