// Stand-in for the LinkedIn SDK's LISessionManager (com.linkedin.platform), not served.
package com.linkedin.platform;

import android.content.Context;

/**
 * Holds the LinkedIn session in the SDK's shared preferences; clearSession removes its token.
 */
public class LISessionManager {

    private static final String SHARED_PREFERENCES = "li_shared_preference";
    private static final String ACCESS_TOKEN_KEY = "li_access_token";

    private static LISessionManager sessionManager;

    private final Context context;

    private LISessionManager(Context context) {
        this.context = context;
    }

    public static synchronized LISessionManager getInstance(Context context) {
        if (sessionManager == null) {
            sessionManager = new LISessionManager(context.getApplicationContext());
        }
        return sessionManager;
    }

    public void clearSession() {
        context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().remove(ACCESS_TOKEN_KEY).apply();
    }
}
