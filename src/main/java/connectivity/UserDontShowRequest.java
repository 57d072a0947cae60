/*
 * Posts a "don't show again" choice for the user: setType fills a JSON body, the URL ends with
 * "dontShowAgain", and no result class is named for the reply.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class UserDontShowRequest extends UserEntityRequest
{

	/**
	 * Set after the super constructor, so it aliases the RequestParams passed up and setType
	 * writes into the body that is sent.
	 */
	private RequestParams requestParams = (RequestParams) jsonRequestParams;

	public UserDontShowRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super(new RequestParams(), successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return null;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// Unlike its siblings, this passes the suffix into the base URL before adding the
		// "dontShowAgain" suffix.
		return super.getUrl(suffix) + withSuffix("dontShowAgain");
	}

	public UserDontShowRequest setType(String type)
	{
		requestParams.type = type;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams
	{
		/**
		 * Private, but reachable from the enclosing class's setter.
		 */
		private String type;
	}

}
