// Stand-in for the Chartboost SDK (ad service): caches and shows interstitials and the more-apps page per location.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {

    public enum CBFramework { CBFrameworkAir }

    private static final String TAG = "Chartboost";

    /** Whether the network has an ad to give; on unless a test's or the example's own call turns it off. */
    public static boolean adsAvailable = true;

    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> moreApps = new HashSet<String>();
    private static ChartboostDelegate delegate = new ChartboostDelegate() {};
    private static Runnable showing;

    /**
     * Only logs here, where the Chartboost SDK starts its session with this id and signature.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        Log.i(TAG, "start " + appId);
    }

    public static void setFramework(CBFramework framework) {
        Log.i(TAG, "framework " + framework);
    }

    /**
     * Empty here, as is setLoggingLevel, where the Chartboost SDK applies both settings.
     */
    public static void setImpressionsUseActivities(boolean useActivities) {
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
        Log.i(TAG, "delegate set");
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    /** The cache and any open impression go with the activity. */
    public static void onDestroy(Activity activity) {
        interstitials.clear();
        moreApps.clear();
        showing = null;
        Log.i(TAG, "onDestroy");
    }

    public static void cacheInterstitial(String location) {
        cache(location, interstitials, false);
    }

    public static void cacheMoreApps(String location) {
        cache(location, moreApps, true);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasMoreApps(String location) {
        return moreApps.contains(location);
    }

    public static void showInterstitial(String location) {
        show(location, interstitials, false);
    }

    public static void showMoreApps(String location) {
        show(location, moreApps, true);
    }

    /** True only while an impression is showing, which it then closes. */
    public static boolean onBackPressed() {
        if (showing == null) {
            return false;
        }
        showing.run();
        return true;
    }

    private static String name(boolean isMoreApps) {
        return isMoreApps ? "more apps" : "interstitial";
    }

    private static void cache(final String location, final Set<String> cached, final boolean isMoreApps) {
        // Answers on the next main-looper turn with no network request at all.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adsAvailable) {
                cached.add(location);
                Log.i(TAG, name(isMoreApps) + " cached at " + location);
            } else if (isMoreApps) {
                delegate.didFailToLoadMoreApps(location, CBImpressionError.NO_AD_FOUND);
            } else {
                delegate.didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
            }
        });
    }

    private static void show(final String location, Set<String> cached, final boolean isMoreApps) {
        if (!cached.remove(location)) {
            return;
        }
        Log.i(TAG, name(isMoreApps) + " shown at " + location);
        showing = new Runnable() {
            @Override
            public void run() {
                if (showing != this) {
                    return;
                }
                showing = null;
                Log.i(TAG, name(isMoreApps) + " closed at " + location);
                if (isMoreApps) {
                    delegate.didDismissMoreApps(location);
                } else {
                    delegate.didDismissInterstitial(location);
                }
            }
        };
        // The impression closes itself on the next main-looper turn, whereas the SDK's stays until
        // the user closes it.
        new Handler(Looper.getMainLooper()).post(showing);
    }
}
