/*
 * Builds an authentication request that trades the stored refresh token for a new token, parsing
 * the reply as RefreshUserAccessTokenEntity. All four value pairs are read and added once in the
 * constructor. Its URL is the base class's URL built from "refresh".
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
 * Refresh a client access token
 */
public class RefreshClientAccessTokenRequest extends BaseAuthenticationRequest {

    private ClientAuthenticationEntity clientAuthenticationEntity;

    public RefreshClientAccessTokenRequest(final ServerSuccessListener successListener,
                                           final ServerErrorListener errorListener) {
        super(successListener, errorListener);

        clientAuthenticationEntity = new ClientAuthenticationEntity();
        // The client id and secret come from the App singleton and the token from UserSession at
        // this moment. A refresh token stored after construction is not used by this instance.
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
        // The params argument is ignored in favour of the fixed "refresh" segment.
        return super.getUrl("refresh");
    }
}
