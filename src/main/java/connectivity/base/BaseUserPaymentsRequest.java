/*
 * Points payment requests at the user URL followed by "/payments" when methodName is empty, or by
 * methodName itself, unchanged, otherwise. The user layer always receives an empty name here.
 */
package connectivity.base;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public abstract class BaseUserPaymentsRequest extends BaseUserRequest
{
	public BaseUserPaymentsRequest(BaseJsonServerRequest.JsonRequestParams jsonRequestParams, ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(jsonRequestParams, successListener, errorListener);
	}
	
	public BaseUserPaymentsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
	}
	
	@Override
	protected String  getUrl(String methodName)
	{
		return super.getUrl("") + withSuffixIfExists("payments", methodName);
	}
}
