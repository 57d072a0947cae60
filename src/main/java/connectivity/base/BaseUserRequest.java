/*
 * Base for requests about one user. It defaults to GET, sends the user access token and builds
 * "users/" + methodName + userId before handing that to the parent's getUrl.
 */
package connectivity.base;

import android.content.Context;

import com.android.volley.Request;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseUserRequest extends BaseJsonServerRequest
{
	private String userId;
	
	public BaseUserRequest()
	{
		super();
	}
	
	public BaseUserRequest(JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}
	
	public BaseUserRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(null, successListener, errorListener);
	}
	
	@Override
	public void execute(Context context, Object requestTag)
	{
		// Throws UserIdNotSetException before anything is queued when no user id has been set.
		if(userId == null)
			throw new UserIdNotSetException();
		
		super.execute(context, requestTag);
	}
	
	@Override
	protected int getRequestMethod()
	{
		return Request.Method.GET;
	}
	
	@Override
	protected String getUrl(String methodName)
	{
		// methodName sits before the id, so it must carry its own slash: "" with userId "42" gives
		// "users/42", and "x/" gives "users/x/42".
		return super.getUrl("users/" + methodName + userId);
	}
	
	@Override
	protected boolean requiresUserAccessToken()
	{
		return true;
	}
	
	public BaseUserRequest setUserId(String userId)
	{
		this.userId = userId;
		return this;
	}
	
	public class UserIdNotSetException  extends  RuntimeException {}
}
