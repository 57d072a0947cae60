package connectivity;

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
		// Code 3 removes a like; the new-like request uses code 1 against the same base.
		return 3;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		// No result entity class, so no reply object is parsed.
		return null;
	}

}
