/*
 * Sends a request as a Volley StringRequest whose form parameters are the collected name/value
 * pairs and whose headers are rebuilt from the session on each read. Replies are routed back into
 * the shared success and error handling. The server time is synced from each raw response before
 * normal string parsing.
 */
package connectivity.base;

import android.content.Context;

import application.App;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.Map;

import utilities.Logger;

public abstract class BaseUrlencodedServerRequest<T> extends BaseServerRequest
{
	private static String	TAG	= "UrlencodedServerRequest";
	
	/**
	 *
	 * This class simplifies creating requests for other HTTP endpoints.
	 * It also handles checking for successfully called, but unsuccessful requests.
	 *
	 * @param successListener
	 *            Callback for successful server response
	 * @param errorListener
	 *            Callback for an invalid or unsuccessful server response
	 */
	public BaseUrlencodedServerRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
	{
		super();
		this.successListener = successListener;
		this.errorListener = errorListener;
	}
	
	@Override
	public void execute(final Context context, Object requestTag)
	{
		// The id comes from the shared counter so every log line of this call carries the same
		// number.
		final int requestCallId = requestCallIdCounter.getAndIncrement();
		final String methodName = getClass().getSimpleName();
		// Passing an empty name leaves the whole URL to the subclass getUrl chain.
		final String url = getUrl("");
		
		Logger.log(TAG, "Request (" + requestCallId + ") Type: " + methodName);
		Logger.log(TAG, "Request (" + requestCallId + ") url: " + url);
		// Authorization values are masked as *** in the log.
		for(Map.Entry<String, String> headerPair : getRequestHeaderPairs().entrySet())
			Logger.log(TAG, "Request (" + requestCallId + ") headerPairs: " + headerPair.getKey() + " = "
					+ ("Authorization".equals(headerPair.getKey()) ? "***" : headerPair.getValue()));
		for(Map.Entry<String, String> namePair : nameValuePairs.entrySet())
			Logger.log(TAG, "Request (" + requestCallId + ") namePairs: " + namePair.getKey() + " = " + namePair.getValue());
		
		// Prepare the Request
		StringRequest customRequest = new StringRequest(getRequestMethod(),
				url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String actualJsonString)
					{
						// Passing false here means postDeserialise is not run on the parsed
						// entity.
						handleSuccessResponse(successListener, actualJsonString, requestCallId, context, false);
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						handleErrorResponse(methodName, errorListener, error, requestCallId, context);
					}
				})
		{
			// Reading headers through getRequestHeaderPairs at send time means a retry after a
			// token refresh carries the new token.
			@Override
			public Map<String, String> getHeaders()
			{
				return BaseUrlencodedServerRequest.this.getRequestHeaderPairs();
			}
			
			@Override
			protected Map<String, String> getParams()
			{
				return BaseUrlencodedServerRequest.this.nameValuePairs;
			}
			
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response)
			{
				App.syncServerTime(response);
				return super.parseNetworkResponse(response);
			}
		};
		// Execute the Request
		App.addToRequestQueue(customRequest, requestTag == null ? context : requestTag);
	}
}
