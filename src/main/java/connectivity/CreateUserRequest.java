/*
 * Creates a user account with POST to "users" and parses the reply as CreateUserEntity. A fresh
 * RequestParams is handed to the base class in the constructor and kept as a typed field, so each
 * chainable setter writes one field of that body. The request asks for a client access token, and
 * ClientAuthenticationRequest requests a scope that includes user_create.
 */
package connectivity;

import android.content.Context;

import com.android.volley.Request;

import connectivity.base.BaseJsonServerRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.CreateUserEntity;

public class CreateUserRequest extends BaseJsonServerRequest {

	private RequestParams requestParams;

	/**
	 * The Context is accepted but not read; this is the only constructor, so the listeners must be
	 * given here.
	 */
	public CreateUserRequest(Context context, ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(new RequestParams(), serverSuccessListener, serverErrorListener);
		// The cast holds because a RequestParams was just passed up; both references share one
		// object.
		requestParams = (RequestParams) jsonRequestParams;
	}

	@Override
	protected int getRequestMethod() {
		return Request.Method.POST;
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return CreateUserEntity.class;
	}

	@Override
	protected boolean requiresClientAccessToken() {
		return true;
	}

	@Override
	protected String getUrl(String id) {
		return super.getUrl("users");
	}

	/*
	 * Setters:
	 */

	public CreateUserRequest setBirthday(String birthday) {
		requestParams.birthday = birthday;
		return this;
	}

	public CreateUserRequest setEmail(String email) {
		requestParams.email = email;
		return this;
	}

	public CreateUserRequest setFirstname(String firstname) {
		requestParams.firstname = firstname;
		return this;
	}

	public CreateUserRequest setGender(String gender) {
		requestParams.gender = gender;
		return this;
	}

	public CreateUserRequest setLastname(String lastname) {
		requestParams.lastname = lastname;
		return this;
	}

	public CreateUserRequest setLocale(String locale) {
		requestParams.locale = locale;
		return this;
	}

	/**
	 * The method name and the field name differ: this setter writes mrktSrc.
	 */
	public CreateUserRequest setMarketingSource(String marketingSource) {
		requestParams.mrktSrc = marketingSource;
		return this;
	}

	public CreateUserRequest setPassword(String password) {
		requestParams.password = password;
		return this;
	}

	public CreateUserRequest setPhone(String phone) {
		requestParams.phone = phone;
		return this;
	}

	public CreateUserRequest setTimezone(String timezone) {
		requestParams.timezone = timezone;
		return this;
	}

	public CreateUserRequest setUsername(String username) {
		requestParams.username = username;
		return this;
	}

	/*
	 * Request params class
	 */
	public static class RequestParams extends BaseJsonServerRequest.JsonRequestParams {
		/**
		 * Unset fields stay null, and nothing here checks the format of birthday, gender, locale
		 * or any other value.
		 */
		private String birthday;
		private String email;
		private String firstname;
		private String gender;
		private String lastname;
		private String locale;
		private String mrktSrc;
		private String password;
		private String phone;
		private String timezone;
		private String username;
	}
}
