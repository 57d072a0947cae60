// Stand-in for the Facebook SDK's AccessToken (com.facebook:facebook-core), not rebuilt here.
package com.facebook;

/**
 * A Facebook access token and the user it belongs to. The current token is the one the last
 * login produced; logging out clears it.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
