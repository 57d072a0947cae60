// Stand-in for the Facebook SDK's FacebookSdk (com.facebook:facebook-core), not rebuilt here.
package com.facebook;

import android.content.Context;

/**
 * Keeps the application context; LoginManager refuses to work until this has run, as the SDK does.
 */
public final class FacebookSdk {

    private static volatile Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return applicationContext != null;
    }
}
