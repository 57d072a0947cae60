/*
 * Builds the same refresh-token exchange as the client-token refresh: the same four value pairs,
 * the same "refresh" URL and the same result entity. It differs only in declaring through
 * requiresClientAccessToken that no client access token is needed. The grant values are read once,
 * when the constructor runs.
 */
package connectivity;

import application.App;

import connectivity.base.BaseAuthenticationRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.ClientAuthenticationEntity;
import selleTia.requestReplyEntities.RefreshUserAccessTokenEntity;

import session.UserSession;

/**
 * Refresh an access token
 */
public class RefreshUserAccessTokenRequest extends BaseAuthenticationRequest {

    private ClientAuthenticationEntity clientAuthenticationEntity;

    public RefreshUserAccessTokenRequest(final ServerSuccessListener successListener,
                                         final ServerErrorListener errorListener) {
        super(successListener, errorListener);

        clientAuthenticationEntity = new ClientAuthenticationEntity();
        // UserSession.getRefreshToken is read here, so a token stored in the session later is not
        // seen by this instance.
        addValuePair("grant_type", "refresh_token");
        addValuePair("client_id", App.getInstance().getClientId());
        addValuePair("client_secret", App.getInstance().getClientSecret());
        addValuePair("refresh_token", UserSession.getRefreshToken());
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return RefreshUserAccessTokenEntity.class;
    }

    @Override
    protected String getUrl(String params) {
        // Any params value passed in is discarded; only "refresh" reaches the base class.
        return super.getUrl("refresh");
    }

    @Override
    protected boolean requiresClientAccessToken() {
        // Returning false is the only difference from the client-token refresh, which keeps the
        // base class's answer; how the flag is acted on lies in BaseAuthenticationRequest.
        return false;
    }
}
