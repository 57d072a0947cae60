/*
 * Blocks a single user with a PUT whose URL adds a "block" segment to the base block URL; the
 * reply is parsed as a plain JsonEntity.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseUserBlockSingleRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.base.JsonEntity;

public class UserBlockAddRequest extends BaseUserBlockSingleRequest
{

	public UserBlockAddRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// PUT, as the unblock request uses; only the URL segment differs.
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
		// The incoming suffix is dropped, and withSuffix("block") goes to the base as its suffix.
		return super.getUrl(withSuffix("block"));
	}

}
