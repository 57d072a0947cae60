/*
 * Posts the user's contacts as a JSON body filled by setContacts. The URL is the user URL plus
 * "contacts" and any raw suffix, and the reply is parsed as a ShallowContactArray.
 */
package connectivity;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;

import selleTia.requestObjects.ContactObject;
import selleTia.requestReplyEntities.ShallowContactArray;

public class UserContactsRequest extends UserEntityRequest
{

	/**
	 * Runs after the super constructor returns, so it reads jsonRequestParams once the base has
	 * it; the cast holds because the constructor passes a RequestParams.
	 */
	private RequestParams requestParams = (RequestParams) jsonRequestParams;

	public UserContactsRequest(ServerSuccessListener successListener, ServerErrorListener errorListener)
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
		return ShallowContactArray.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		// The suffix is appended raw after the "contacts" segment; with an empty suffix the URL
		// ends at "contacts".
		return super.getUrl("") + withSuffix("contacts") + suffix;
	}

	public UserContactsRequest setContacts(ArrayList<ContactObject> contacts)
	{
		requestParams.contacts = contacts;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams
	{

		/**
		 * Starts as an empty list, so a request sent without setContacts still has a non-null
		 * list.
		 */
		public ArrayList<ContactObject> contacts = new ArrayList<ContactObject>();
	}

}
