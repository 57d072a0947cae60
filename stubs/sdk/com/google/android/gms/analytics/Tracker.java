// Stand-in for Google Play services analytics' Tracker (play-services-analytics-impl is not served).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the fields set on it; sent hits go nowhere.
 */
public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker() {
    }

    public void setAppVersion(String version) {
        fields.put("&av", version);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
    }
}
