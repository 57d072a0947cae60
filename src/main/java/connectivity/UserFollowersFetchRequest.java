/*
 * Fetches a user's followers with GET and parses the reply as a FollowersArray; the URL comes
 * unchanged from BaseUserFollowersRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseUserFollowersRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FollowersArray;

public class UserFollowersFetchRequest extends BaseUserFollowersRequest
{

	public UserFollowersFetchRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		return Request.Method.GET;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return FollowersArray.class;
	}

}
