// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook:facebook-core), not rebuilt here.
package com.facebook.appevents;

import android.content.Context;

/**
 * App activation events are not reported anywhere.
 */
public class AppEventsLogger {

    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
