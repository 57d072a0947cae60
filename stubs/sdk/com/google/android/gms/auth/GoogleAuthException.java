// Stand-in for Google Play services auth's GoogleAuthException (play-services-auth-base, not rebuilt here).
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
