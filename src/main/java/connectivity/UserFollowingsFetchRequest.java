/*
 * Fetches the users a user follows with GET, with an optional text filter, and parses the reply as
 * a FollowingArray; the URL comes from BaseUserFollowingRequest.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseUserFollowingRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.FollowingArray;

public class UserFollowingsFetchRequest extends BaseUserFollowingRequest
{

	public UserFollowingsFetchRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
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
		return FollowingArray.class;
	}

	public UserFollowingsFetchRequest setFilter(String filter)
	{
		// The filter is sent under the short key "q", not "filter".
		addValuePair("q", filter);
		return this;
	}

}
