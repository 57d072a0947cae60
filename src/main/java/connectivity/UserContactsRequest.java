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
	 * Runs after the super constructor, so jsonRequestParams already holds the RequestParams
	 * passed below.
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
	protected String getUrl(String version)
	{
		// The version is appended raw after the "contacts" suffix; with an empty version the URL
		// ends at the suffix.
		return super.getUrl("") + withSuffix("contacts") + version;
	}

	public UserContactsRequest setContacts(ArrayList<ContactObject> contacts)
	{
		requestParams.contacts = contacts;
		return this;
	}

	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams
	{

		/**
		 * Starts empty, so a request sent without setContacts posts an empty list.
		 */
		public ArrayList<ContactObject> contacts = new ArrayList<ContactObject>();
	}

}
