/*
 * Unfollows a single user with a PUT whose URL gives the base follow URL an "unfollow" suffix; the
 * reply is parsed as a plain JsonEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseUserFollowSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserFollowDeleteRequest extends BaseUserFollowSingleRequest
{

	public UserFollowDeleteRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// PUT with the "unfollow" suffix, which the base URL builder receives.
		return Request.Method.PUT;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return JsonEntity.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The caller's suffix is not used; only "unfollow" reaches the base.
		return super.getUrl(withSuffix("unfollow"));
	}

}
