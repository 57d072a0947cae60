/*
 * Unblocks a single user with a PUT whose URL adds an "unblock" segment to the base block URL; the
 * reply is parsed as a plain JsonEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseUserBlockSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserBlockDeleteRequest extends BaseUserBlockSingleRequest
{

	public UserBlockDeleteRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// PUT, as for the block request, so the URL alone tells the two apart.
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
		// The incoming suffix is dropped; the base receives withSuffix("unblock") in its place.
		return super.getUrl(withSuffix("unblock"));
	}

}
