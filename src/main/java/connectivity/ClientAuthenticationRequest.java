/*
 * Asks the server for a client access token using the OAuth 2.0 client credentials grant, with the
 * client id and secret read from App. The constructor adds all four value pairs, so
 * App.getInstance() must already return a set-up instance when this request is created.
 */
package connectivity;

import application.App;

import connectivity.base.BaseAuthenticationRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ClientAuthenticationEntity;

public class ClientAuthenticationRequest extends BaseAuthenticationRequest {

	private ClientAuthenticationEntity clientAuthenticationEntity = new ClientAuthenticationEntity();

	public ClientAuthenticationRequest(ServerSuccessListener serverSuccessListener, ServerErrorListener serverErrorListener) {
		super(serverSuccessListener, serverErrorListener);
		addValuePair("grant_type", "client_credentials");
		addValuePair("client_id", App.getInstance().getClientId());
		addValuePair("client_secret", App.getInstance().getClientSecret());
		addValuePair("scope", "user_create user_reset_password");
	}

	@Override
	protected Class<?> getResultEntityClass() {
		return ClientAuthenticationEntity.class;
	}

	@Override
	protected String getUrl(String id) {
		return super.getUrl("client");
	}

	@Override
	protected boolean requiresClientAccessToken() {
		return false;
	}
}
