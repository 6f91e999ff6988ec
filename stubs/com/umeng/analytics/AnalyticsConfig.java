// Stand-in for Umeng analytics (analytics service): keeps the app key that sessions are counted under.
package com.umeng.analytics;

public class AnalyticsConfig {

    static String appKey;

    public static void setAppkey(String key) {
        appKey = key;
    }
}
