/*
 * Converts money with a POST to the user finances URL plus "convert/money". An amount and a
 * currency code are sent in a JSON body, and the reply is parsed as a ConvertMoneyEntity.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ConvertMoneyEntity;

public class UserConvertMoneyRequest extends UserFinancesRequest
{

	/**
	 * Typed alias of the inherited body params, set in the constructor; the setters write through
	 * it.
	 */
	private RequestParams requestParams;

	public UserConvertMoneyRequest(Context context, ServerSuccessListener successListener,
			ServerErrorListener errorListener)
	{
		super(new RequestParams(), successListener, errorListener);
		// The other constructor comes here too, so the setters always fill the body that is sent.
		requestParams = (RequestParams) jsonRequestParams;
	}

	public UserConvertMoneyRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		// Passes a null context, which the main constructor does not read.
		this(null, successListener, errorListener);
	}

	@Override
	protected int getRequestMethod()
	{
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return ConvertMoneyEntity.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The suffix argument is ignored in favour of the fixed "convert/money" path.
		return super.getUrl("") + withSuffix("convert/money");
	}

	public UserConvertMoneyRequest setAmount(double amount)
	{
		requestParams.amount = amount;
		return this;
	}

	public UserConvertMoneyRequest setCurrencyCode(String currencyCode)
	{
		requestParams.currencyCode = currencyCode;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams
	{
		/**
		 * Private, but the outer class can still set them because RequestParams is nested in it.
		 */
		private double amount;
		private String currencyCode;
	}

}
