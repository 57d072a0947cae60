/*
 * Sends a contact message with POST to the "contact" path under a client access token. The
 * constructor creates a ContactUsParams and keeps a typed reference to the same object it hands to
 * the base class. Each chainable setter fills one field of that body, and any field left unset
 * stays null.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

public class ContactUsRequest extends BaseJsonServerRequest {

	private ContactUsParams contactUsParams;

	public ContactUsRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new ContactUsParams(), serverSuccessListener, serverErrorListener);
		// The cast holds because this constructor just passed a ContactUsParams up.
		contactUsParams = (ContactUsParams) jsonRequestParams;
	}

	public ContactUsRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		// The Context is not used, so the constructor above creates the params for this one too.
		this(null, serverSuccessListener, serverErrorListener);
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return null;
	}

	@Override
	protected boolean requiresClientAccessToken() {
		return true;
	}

	@Override
	protected String getUrl(String id) {
		return super.getUrl("contact");
	}

	/*
	 * Setters:
	 */

	public ContactUsRequest setUserId(String userId) {
		// Each setter returns this, so calls can be chained on one request.
		contactUsParams.userId = userId;
		return this;
	}

	public ContactUsRequest setDepartment(String department) {
		contactUsParams.department = department;
		return this;
	}

	public ContactUsRequest setEmail(String email) {
		contactUsParams.email = email;
		return this;
	}

	public ContactUsRequest setName(String name) {
		contactUsParams.name = name;
		return this;
	}

	public ContactUsRequest setMessage(String message) {
		contactUsParams.message = message;
		return this;
	}

	public ContactUsRequest setSubject(String subject) {
		contactUsParams.subject = subject;
		return this;
	}

	/*
	 * Params class
	 */
	public static class ContactUsParams extends BaseJsonServerRequest.JsonRequestParams {
		/**
		 * These fields are written only by the setters above; nothing in this class reads them
		 * back.
		 */
		private String userId;
		private String department;
		private String email;
		private String name;
		private String message;
		private String subject;
	}
}
