/*
 * Sets the user's currency: a PUT carries the code from setCurrencyCode in a JSON body.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class UserCurrencyUpdateRequest extends UserEntityRequest
{

	/**
	 * Initialized after the super constructor returns, so the cast reads the RequestParams the
	 * constructor passed up; the Context argument is accepted but not read.
	 */
	private RequestParams requestParams = (RequestParams) jsonRequestParams;

	public UserCurrencyUpdateRequest(Context context, ServerSuccessListener successListener,
			ServerErrorListener errorListener)
	{
		super(new RequestParams(), successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		// PUT is used, but getUrl and the result class are inherited unchanged from
		// UserEntityRequest.
		return Request.Method.PUT;
	}

	/**
	 * Returns this for chaining; a null code is stored as is.
	 */
	public UserCurrencyUpdateRequest setCurrencyCode(String currencyCode)
	{
		requestParams.currencyCode = currencyCode;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams
	{
		private String currencyCode;

	}

}
