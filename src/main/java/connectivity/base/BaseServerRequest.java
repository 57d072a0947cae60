/*
 * Holds the shared machinery for every server request. Subclasses collect form values and headers
 * through chained setters, supply the method, result class and URL, and implement execute to hand
 * a request to Volley, whose callbacks land in handleSuccessResponse or handleErrorResponse.
 * Success replies are logged, wrapped, parsed with a configured Gson into a JsonEntity and passed
 * to the success listener. Error replies whose reason is "invalid_token" trigger a token refresh
 * and then a re-run of the same request, while other server errors go to the error listener or a
 * default display.
 */
package connectivity.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import application.App;

import com.android.volley.VolleyError;
import com.evlara.android.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import connectivity.ClientAuthenticationRequest;
import connectivity.GsonBuilderAdapters.AnnotationExclusionStrategy;
import connectivity.GsonBuilderAdapters.GsonBooleanTypeAdapter;
import connectivity.GsonBuilderAdapters.GsonDateTypeAdapter;
import connectivity.RefreshUserAccessTokenRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import app.accounts.SessionHelper;

import session.UserSession;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import selleTia.requestReplyEntities.ClientAuthenticationEntity;
import selleTia.requestReplyEntities.RefreshUserAccessTokenEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import utilities.Logger;
import utilities.AppUtils;

public abstract class BaseServerRequest implements Serializable
{
	private static final String TAG = "ServerRequest";
	protected ServerErrorListener	errorListener	= null;
	/**
	 * Headers sent with the request. getRequestHeaderPairs writes Authorization here on each call,
	 * so a later call picks up a refreshed token.
	 */
	private HashMap<String, String>	requestHeaderPairs	= new HashMap<>();
	/**
	 * Form values keyed by name. Every addValuePair overload stores its value as a string, and a
	 * repeated name replaces the earlier value.
	 */
	HashMap<String, String>			nameValuePairs			= new HashMap<>();
	ServerSuccessListener			successListener			= null;
	
	/**
	 * Shared by all request instances. Each execute takes the next value, starting at 0, so log
	 * lines for one call can be matched by that id.
	 */
	static final AtomicInteger requestCallIdCounter = new AtomicInteger();
	
	BaseServerRequest()
	{
		// Nothing else to do at this point
	}
	
	private void printoutJson(int requestCallId, String jsonResponse)
	{
		Logger.log(TAG, "Reply (" + requestCallId + ")  Json = ");
		
		// Log output is split into 4000-character pieces. A 9000-character reply logs as 0–3999,
		// 4000–7999 and 8000–8999, and an empty reply logs only the header line.
		int chunkSize = 4000;
		for(int i = 0; i < jsonResponse.length(); i += chunkSize)
		{
			Logger.log(TAG, jsonResponse.substring(i, Math.min(jsonResponse.length(), i + chunkSize)));
		}
	}
	
	/**
	 * True only when the parsed error body has the reason "invalid_token". Errors without a parsed
	 * body count as not expired.
	 */
	private boolean tokenExpired(ServerRequestError error)
	{
		if(error != null && error.getServerRequestErrorJson() != null)
			return error.getServerRequestErrorJson().getReason().equals("invalid_token");
		else
			return false;
	}
	
	/**
	 * Returns whether the error was an expired token, and in that case starts recovery. A user
	 * token takes precedence over a client token, and when the request needs neither, the user is
	 * asked to sign in again. The caller relies on a true result to skip normal error reporting.
	 */
	private boolean checkIfTokenExpired(final Context context, final ServerRequestError error, boolean isClientToken, boolean isUserToken)
	{
		boolean result = false;
		if(error != null && error.getServerRequestErrorJson() != null)
		{
			result = tokenExpired(error);
			if(result)
			{
				if(isUserToken)
				{
					// Execute refresh user access token token request if needed
					Logger.log(TAG, "Refreshing User Token");
					new RefreshUserAccessTokenRequest(new ServerSuccessListener<RefreshUserAccessTokenEntity>()
					{
						@Override
						public void onSuccessResponse(String actualJsonString, RefreshUserAccessTokenEntity refreshUserAccessTokenEntity)
						{
							// The new token is stored before re-running because
							// getRequestHeaderPairs reads it from UserSession when the retry
							// builds its headers.
							UserSession.setUserAccessToken(refreshUserAccessTokenEntity.getAccessToken());
							UserSession.setUserTokenExpiresIn(refreshUserAccessTokenEntity.getExpiresIn());
							
							// Re-runs this same request with a null tag once the refresh has
							// succeeded.
							BaseServerRequest.this.execute(context, null);
						}
					}, null).execute(context, null);
				}
				else if(isClientToken)
				{
					// Execute client authentication request if needed
					Logger.log(TAG, "Refreshing Device Token");
					new ClientAuthenticationRequest(new ServerSuccessListener<ClientAuthenticationEntity>()
					{
						@Override
						public void onSuccessResponse(String actualJsonString, ClientAuthenticationEntity clientAuthenticationEntity)
						{
							UserSession.setClientAccessToken(clientAuthenticationEntity.getAccessToken());
							UserSession.setClientTokenExpiresIn(clientAuthenticationEntity.getExpiresIn());
							
							// Re-execute this request with the new client token
							BaseServerRequest.this.execute(context, null);
						}
					}, null).execute(context, null);
				}
				else
					AppUtils.showOkDialogById(context, R.string.app_name, R.string.relogin, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// Confirming the dialog signs out from whichever activity is current,
							// which may differ from the context that made the request.
							SessionHelper.signOut(App.getInstance().getCurrentActivity(), true);
						}
					});
			}
		}
		
		return result;
	}
	
	protected BaseServerRequest addHeaderPair(String name, String value)
	{
		requestHeaderPairs.put(name, value);
		return this;
	}
	
	public BaseServerRequest addValuePair(String name, int value)
	{
		nameValuePairs.put(name, String.valueOf(value));
		return this;
	}
	
	public BaseServerRequest addValuePair(String name, Enum value)
	{
		try
		{
			// Sends the constant's @SerializedName value rather than its Java name, so form values
			// match what Gson uses for the same enum. On NoSuchFieldException the pair is left out
			// and the builder is still returned.
			nameValuePairs.put(name, value.getClass().getField(value.name()).getAnnotation(SerializedName.class).value());
		}
		catch(NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		return this;
	}
	
	public BaseServerRequest addValuePair(String name, String value)
	{
		nameValuePairs.put(name, value);
		return this;
	}
	
	public BaseServerRequest addValuePair(String name, boolean value)
	{
		nameValuePairs.put(name, String.valueOf(value));
		return this;
	}
	
	public abstract void execute(Context context, Object requestTag);
	
	/**
	 * Adds the Bearer header from the session's current token on every call. If both requires
	 * methods return true, the user token is written second and replaces the client token under
	 * the same Authorization key.
	 */
	Map<String, String> getRequestHeaderPairs()
	{
		if(requiresClientAccessToken())
			addHeaderPair("Authorization", "Bearer " + UserSession.getClientAccessToken());
		
		if(requiresUserAccessToken())
			addHeaderPair("Authorization", "Bearer " + UserSession.getUserAccessToken());
		
		return requestHeaderPairs;
	}
	
	protected abstract int getRequestMethod();
	
	String getRequestMethodString()
	{
		// Members of the Request.Method interface
		String[] methods = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};
		// Indexes by Volley's Request.Method constants, which run from GET = 0 to PATCH = 7; for
		// example POST = 1 gives "POST".
		return methods[getRequestMethod()];
	}
	
	protected abstract Class<?> getResultEntityClass();
	
	protected String getUrl(String methodName)
	{
		// Names already starting with "http" are full URLs and pass through unchanged. Anything
		// else, e.g. "users/42", is appended to the app's API base URL.
		if(!methodName.startsWith("http"))
			return App.getInstance().getApiBaseUrl() + methodName;
		else
			return methodName;
	}
	
	/**
	 * Static, so one no-connection dialog covers all requests at once. It is cleared when that
	 * dialog is clicked or cancelled.
	 */
	static boolean noInternetErrorDisplayed = false;
	
	void handleErrorResponse(String methodName, ServerErrorListener errorListener, VolleyError error, final int requestCallId, final Context context)
	{
		// A network response means the server answered. Its absence, such as no connection or a
		// failed handshake, goes to the dialog branch instead.
		if(error != null && error.networkResponse != null)
		{
			ServerRequestError errorObj = new ServerRequestError(methodName, error);
			// Dismiss the loading dialog
			AppUtils.dismissProgressDialog();
			
			// This request's own token requirements decide which token gets refreshed.
			boolean tokenExpired = checkIfTokenExpired(context, errorObj, requiresClientAccessToken(), requiresUserAccessToken());
			if(!tokenExpired)
				// If token expired, onErrorResponse(...) and ServerError handling will happen later.
			{
				if(errorListener != null)
					errorListener.onErrorResponse(errorObj);
				else
					AppUtils.showServerError(context, errorObj);
			}
			
			if(error != null)
			{
				Logger.log(TAG, "Error (" + requestCallId + "): " + error.getMessage());
				Logger.log(TAG, "Data (" + requestCallId + "): " + (error.networkResponse == null ? "null" : new String(error.networkResponse.data)));
			}
		}
		else if(!noInternetErrorDisplayed)
		{
			noInternetErrorDisplayed = true;
			// The cause's text is checked for SSLHandshakeException so that a security message
			// pointing at proxy settings is shown instead of the no-internet message.
			boolean isSslError = error != null && error.getCause() != null && error.getCause().toString().contains("SSLHandshakeException");
			
			AlertDialog alertDialog = AppUtils.showDialog(context,
					AppUtils.getAppString(isSslError ? R.string.connection_security_error : R.string.no_internet_title),
					AppUtils.getAppString(isSslError ? R.string.check_proxy_settings : R.string.no_internet_msg),
					null,
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							noInternetErrorDisplayed = false;
						}
					});
			
			alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialog)
				{
					noInternetErrorDisplayed = false;
				}
			});
			
			// Tapping outside cancels the dialog, which fires the cancel listener and resets the
			// shared flag.
			alertDialog.setCanceledOnTouchOutside(true);
		}
	}
	
	void handleSuccessResponse(ServerSuccessListener successListener, String actualJsonString, int requestCallId, Context context, boolean onlyInterceptForCaching)
	{
		printoutJson(requestCallId, actualJsonString);
		
		// Gson parses this wrapped string, and it is also what the listener receives when no
		// entity results.
		final String wrappedJson = AppUtils.wrapInJsonObject(actualJsonString, "array");
		
		// A new Gson is built for each reply, with the exclusion strategy and adapters for Date
		// and for both boxed and primitive booleans.
		Gson gson = new GsonBuilder()
				.setExclusionStrategies(new AnnotationExclusionStrategy())
				.registerTypeAdapter(Date.class, new GsonDateTypeAdapter())
				.registerTypeAdapter(Boolean.class, new GsonBooleanTypeAdapter())
				.registerTypeAdapter(boolean.class, new GsonBooleanTypeAdapter())
				.create();
		
		Class<?> resultEntityClass = getResultEntityClass();
		JsonEntity entity = null;
		try
		{
			// With no result class, the reply is read as a plain JsonEntity.
			entity = (JsonEntity)gson.fromJson(wrappedJson, resultEntityClass != null ? resultEntityClass : JsonEntity.class);
			// postDeserialise runs only when the caller passes onlyInterceptForCaching as true;
			// the urlencoded path passes false.
			if(entity != null && onlyInterceptForCaching)
				entity.postDeserialise(context, wrappedJson);
		}
		catch(JsonSyntaxException e)
		{
			e.printStackTrace();
			try
			{
				// Malformed JSON is replaced by a fresh result-class instance filled by
				// setDefaultValues. If that also throws, for example with a null result class,
				// entity stays null.
				entity = ((JsonEntity)resultEntityClass.newInstance()).setDefaultValues();
			}
			catch(Exception e1)
			{
				e1.printStackTrace();
			}
		}
		catch(Exception e)
		{
			// Any other failure, such as a failed cast to JsonEntity, leaves entity null.
			e.printStackTrace();
		}
		// Success Response
		if(successListener != null)
		{
			// The listener gets the entity's toString when parsing produced one, else the wrapped
			// JSON.
			String resultJson = entity == null ? wrappedJson : entity.toString();
			successListener.onSuccessResponse(resultJson, entity);
		}
	}
	
	/**
	 * Requests requiring a client access token should override this method.
	 * @return Whether a client access token is needed for this request.
	 */
	protected boolean requiresClientAccessToken()
	{
		return false;
	}
	
	/**
	 * Returning true makes getRequestHeaderPairs send the user token and makes an invalid_token
	 * reply refresh the user token before retrying.
	 */
	protected boolean requiresUserAccessToken()
	{
		return false;
	}
	
	boolean retryRequestWhenLong()
	{
		return false;
	}
	
	/**
	 * Examples: withSuffix(12) gives "/12"; withSuffixIfExists("") gives "" and
	 * withSuffixIfExists("abc") gives "/abc".
	 */
	protected String withSuffix(int number)
	{
		return withSuffix(number + "");
	}
	
	protected String withSuffix(String text)
	{
		return "/" + text;
	}
	
	protected String withSuffixIfExists(String text)
	{
		return text.equals("") ? "" : withSuffix(text);
	}
	
	/**
	 * Uses replacingText unchanged, with no slash added, unless it is empty, in which case
	 * defaultText becomes the suffix. ("payments", "") gives "/payments" and ("payments", "x")
	 * gives "x".
	 */
	protected String withSuffixIfExists(String defaultText, String replacingText)
	{
		return replacingText.equals("") ? withSuffix(defaultText) : replacingText;
	}
}
