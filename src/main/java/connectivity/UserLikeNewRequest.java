/*
 * Creates a like with POST against the URL from BaseUserLikeRequest; both constructors pass
 * straight to the base, the first with a JSON params object.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.LikeIdEntity;

public class UserLikeNewRequest extends BaseUserLikeRequest
{

	/**
	 * Takes the params object for callers that need to send a body; the second constructor passes
	 * only the listeners.
	 */
	public UserLikeNewRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
			ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}

	public UserLikeNewRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// POST creates a like; the reply is parsed as a LikeIdEntity.
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return LikeIdEntity.class;
	}

}
