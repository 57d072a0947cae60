/*
 * Targets one followed entry by appending its id to the URL built by the following-request chain,
 * and refuses to build a URL until setFollowId has been called.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseUserFollowSingleRequest 	extends BaseUserFollowingRequest
{
	private  String followId;
	
	public BaseUserFollowSingleRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected String  getUrl(String methodName)
	{
		// A null id throws FollowIdNotSetException. An empty id adds nothing, while "5" with an
		// empty methodName passes "/5" upward.
		if(followId == null)
			throw new FollowIdNotSetException();
		
		return super.getUrl(methodName + withSuffixIfExists(followId));
	}
	
	public BaseUserFollowSingleRequest setFollowId(String followId)
	{
		this.followId = followId;
		return this;
	}
	
	public class FollowIdNotSetException  extends  RuntimeException {}
}
