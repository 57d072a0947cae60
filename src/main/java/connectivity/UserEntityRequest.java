/*
 * Forms a user request on top of BaseUserRequest, with GET, a UserEntity reply and an optional
 * includeCounts value pair; one constructor also forwards a JSON params object for subclasses that
 * send a body.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.base.BaseUserRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.UserEntity;

/**
 * Fetches a user with GET; subclasses change the URL suffix, the method code and the result
 * type.
 */
public class UserEntityRequest extends BaseUserRequest
{

	/**
	 * Subclasses that send a body, such as the contacts request, use this one.
	 */
	public UserEntityRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams,
			ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}

	public UserEntityRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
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
		return UserEntity.class;
	}

	/**
	 * Returns UserEntityRequest even on subclasses, so chaining after it loses the subclass type.
	 */
	public UserEntityRequest setIncludeCounts(boolean includeCounts)
	{
		addValuePair("includeCounts", includeCounts);
		return this;
	}

}
