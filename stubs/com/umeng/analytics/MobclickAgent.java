// Stand-in for Umeng analytics (analytics service): logs each session change with the app key.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        // Only logs, where Umeng's agent records the session.
        Log.i(TAG, "session resumed, app key " + AnalyticsConfig.appKey);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "session paused, app key " + AnalyticsConfig.appKey);
    }

    public static void onKillProcess(Context context) {
        Log.i(TAG, "process killed, app key " + AnalyticsConfig.appKey);
    }
}
