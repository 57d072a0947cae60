// Stand-in for Google Play services auth's GoogleAuthUtil (play-services-auth-base, not rebuilt here).
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.common.AccountPicker;

import java.io.IOException;

/**
 * Issues one OAuth token, to the one local Google account that AccountPicker offers; any other
 * account is refused as Google refuses an account that is not on the device.
 */
public final class GoogleAuthUtil {

    /** The token issued to AccountPicker.TEST_ACCOUNT_NAME, whatever the scope. */
    public static final String TEST_ACCESS_TOKEN = "local-google-token-tester";

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (!AccountPicker.TEST_ACCOUNT_NAME.equals(accountName)) {
            throw new GoogleAuthException("BadUsername");
        }
        return TEST_ACCESS_TOKEN;
    }
}
