/*
 * Points like requests at the user URL plus "/likes", ignoring the methodName it is given. With
 * userId "7", the user layer builds "users/7" and "/likes" is appended to the result.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class  BaseUserLikeRequest extends  BaseUserRequest
{
	public BaseUserLikeRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}
	
	public BaseUserLikeRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected String  getUrl(String methodName)
	{
		return super.getUrl("") + withSuffix("likes");
	}
}
