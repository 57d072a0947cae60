/*
 * Points withdrawal-method requests at the user URL followed by "/withdrawals/methods", ignoring
 * the given methodName. userId "42" leads to the parent's URL for "users/42" plus that suffix.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseUserWithdrawalsMethodsRequest extends BaseUserRequest
{
	public BaseUserWithdrawalsMethodsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}
	
	public BaseUserWithdrawalsMethodsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected String  getUrl(String methodName)
	{
		return super.getUrl("") + withSuffix("withdrawals/methods");
	}
}
