// Stand-in for the Facebook SDK's FacebookAuthorizationException (com.facebook:facebook-core), not rebuilt here.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
