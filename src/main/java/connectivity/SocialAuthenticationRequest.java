/*
 * Builds a social-network sign-in request. The constructor fixes the grant type to "social" and
 * the scope to AuthScope.SOCIAL. Chained setters then add the email, username, network name,
 * network token, network user id and marketing source as value pairs. The URL is the base
 * authentication URL with a "social" segment, and the reply is parsed as a
 * SocialAuthenticationEntity.
 */
package connectivity;

import android.content.Context;

import connectivity.base.BaseAuthenticationRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import auth.AuthScope;
import selleTia.requestReplyEntities.SocialAuthenticationEntity;

public class SocialAuthenticationRequest extends BaseAuthenticationRequest
{

	private SocialAuthenticationEntity socialAuthenticationEntity = new SocialAuthenticationEntity();

	public SocialAuthenticationRequest(Context context, ServerSuccessListener successListener,
			ServerErrorListener errorListener)
	{
		super(successListener, errorListener);
		// Grant type and scope are added in the constructor, so they are present before any setter
		// runs.
		addValuePair("grant_type", "social");
		setScope(AuthScope.SOCIAL);
	}

	@Override
	protected Class<?> getResultEntityClass()
	{
		return SocialAuthenticationEntity.class;
	}

	@Override
	protected String getUrl(String suffix)
	{
		return super.getUrl("social");
	}

	public SocialAuthenticationRequest setEmail(String email)
	{
		addValuePair("email", email);
		return this;
	}

	public SocialAuthenticationRequest setMarketingSource(String marketingSource)
	{
		addValuePair("mrkt_src", marketingSource);
		return this;
	}

	/**
	 * Sent under the "social_token" key, which differs from the parameter's name; setNetworkUserId
	 * likewise uses "social_identifier".
	 */
	public SocialAuthenticationRequest setNetworkAccessToken(String networkAccessToken)
	{
		addValuePair("social_token", networkAccessToken);
		return this;
	}

	public SocialAuthenticationRequest setNetworkName(String networkName)
	{
		addValuePair("social_name", networkName);
		return this;
	}

	public SocialAuthenticationRequest setNetworkUserId(String networkUserId)
	{
		addValuePair("social_identifier", networkUserId);
		return this;
	}

	/**
	 * Each setter adds a value pair; calling one twice replaces the earlier value.
	 */
	public SocialAuthenticationRequest setScope(String scope)
	{
		addValuePair("scope", scope);
		return this;
	}

	public SocialAuthenticationRequest setUsername(String username)
	{
		addValuePair("username", username);
		return this;
	}

}
