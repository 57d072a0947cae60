/*
 * Follows a single user with a POST whose URL gives the base follow URL a "follow" suffix; the
 * reply is parsed as a plain JsonEntity.
 */
package connectivity;

import com.android.volley.Request;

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
		// POST to follow; the unfollow request uses PUT against its own suffix.
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return JsonEntity.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The incoming suffix is dropped in favour of withSuffix("follow").
		return super.getUrl(withSuffix("follow"));
	}

}
