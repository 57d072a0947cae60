/*
 * Requests a token by password grant. The constructor fixes grant_type and a default scope as
 * value pairs, and the setters add username, password and scope the same way, each returning this.
 * The URL is the authentication base with "password" added, the HTTP method comes from the base,
 * and the reply is parsed into PasswordAuthenticationEntity.
 */
package connectivity;

import android.content.Context;

import auth.AuthScope;

import connectivity.base.BaseAuthenticationRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.PasswordAuthenticationEntity;

public class PasswordAuthenticationRequest extends BaseAuthenticationRequest {

    public PasswordAuthenticationRequest(Context context, ServerSuccessListener listener, ServerErrorListener errorListener) {
        super(listener, errorListener);

        addValuePair("grant_type", "password");
        // Sets the default scope; a later setScope call replaces it.
        addValuePair("scope", AuthScope.PASSWORD);
    }

    @Override
    protected Class<?> getResultEntityClass() {
        return PasswordAuthenticationEntity.class;
    }

    @Override
    protected String getUrl(String nothing) {
        // The argument is ignored; only "password" reaches the base.
        return super.getUrl("password");
    }

    public PasswordAuthenticationRequest setUsername(String username) {
        addValuePair("username", username);
        return this;
    }

    public PasswordAuthenticationRequest setPassword(String password) {
        addValuePair("password", password);

        return this;
    }

    public PasswordAuthenticationRequest setScope(String scope) {
        addValuePair("scope", scope);
        return this;
    }
}
