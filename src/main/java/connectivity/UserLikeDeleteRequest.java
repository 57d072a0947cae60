/*
 * Removes a like with DELETE against the URL from BaseUserLikeRequest, naming no result class for
 * the reply; one constructor also forwards a JSON params object.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserLikeRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class UserLikeDeleteRequest extends BaseUserLikeRequest
{

	public UserLikeDeleteRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
			ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}

	public UserLikeDeleteRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// DELETE removes a like; the new-like request uses POST against the same base.
		return Request.Method.DELETE;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		// No result class is given, unlike UserLikeNewRequest, which expects a LikeIdEntity.
		return null;
	}

}
