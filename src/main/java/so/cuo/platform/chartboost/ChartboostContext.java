/*
 * Wraps the Chartboost SDK for an AIR native extension whose state lives in an AdmobContext, which
 * supplies the activity and the event channel. The constructor starts the SDK, registers the
 * delegate, replays lifecycle calls and pre-caches ads. The show methods display only what is
 * already cached. onBackPressed sets the shared quit flag when it shows an exit ad, and the
 * delegate's dismiss callbacks then clear it and send "ondestroy".
 */
package so.cuo.platform.chartboost;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.chartboost.sdk.CBLocation;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import so.cuo.platform.admob.AdmobContext;

public class ChartboostContext {

    private static final String appId = "YOUR_CHARTBOOST_APP_ID";
    private static final String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
    protected AdmobContext admob;
    /**
     * Static, so it is shared by every instance; true only between an exit ad being shown by
     * onBackPressed and its dismissal.
     */
    public static boolean quit=false;

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) admob.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
        return (mNetworkInfo != null && mNetworkInfo.isConnectedOrConnecting());
    }

    public ChartboostContext(AdmobContext _ctx) {
        admob = _ctx;
        Chartboostinit();
    }
    private ChartboostDelegate Delegate = new ChartboostDelegate() {


        @Override
        public void didDismissInterstitial(String location){
            // Ordinary dismissals leave quit false and do nothing; only an ad shown on back press
            // ends the game here.
            if (quit) {
                quit=false;
                admob.dispatchStatusEventAsync("GameStatus", "ondestroy");
            }
        }

        @Override
        public void didDismissMoreApps(String location) {
            if (quit) {
                quit=false;
                admob.dispatchStatusEventAsync("GameStatus", "ondestroy");
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location,
        CBError.CBImpressionError error) {
            // A failed interstitial load falls back to More Apps, which itself may show a cached
            // interstitial instead.
            ShowMoreApps();
            super.didFailToLoadInterstitial(location, error);
        }


        @Override
        public void didFailToLoadMoreApps(String location,
        CBError.CBImpressionError error) {
            super.didFailToLoadMoreApps(location, error);
        }
    };

    // ************** //
    //  Chartboost初始化
    // ************** //
    public void Chartboostinit() {
        Chartboost.startWithAppId(admob.getActivity(), appId, appSignature);
        Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkAir);
        
        Chartboost.setImpressionsUseActivities(true);
        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        Chartboost.setDelegate(Delegate);
        ChartboostStart();
    }

    public void ShowInterstitial() {
        // Caching is only requested when online; the show below depends on content already cached,
        // so nothing appears if none is.
        if (isNetworkConnected())
            Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
        if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
            Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
        }
    }

    public void ShowMoreApps() {
        if (isNetworkConnected())
            Chartboost.cacheMoreApps(CBLocation.LOCATION_DEFAULT);
        if (Chartboost.hasMoreApps(CBLocation.LOCATION_DEFAULT)) {
            Chartboost.showMoreApps(CBLocation.LOCATION_DEFAULT);
        } else {
            // With no More Apps content cached, a cached interstitial is shown instead; if neither
            // is cached the call does nothing.
            if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
                Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
            }
        }
    }

    //按钮的事件(返回也算)
    public Boolean onBackPressed() {
        // True means a Chartboost view consumed the back press, so no exit ad or quit follows.
        if (Chartboost.onBackPressed()){
           return true;
        }

        // Exit ads are tried in order: loaded AdMob interstitial, Chartboost interstitial, then
        // More Apps.
        if (AdmobContext.inte != null && AdmobContext.inte.isLoaded()) {
            quit = true;
            admob.ShowInterstitial_admob();
        }
        else {
            if (Chartboost.hasInterstitial(CBLocation.LOCATION_DEFAULT)) {
                quit = true;
                Chartboost.showInterstitial(CBLocation.LOCATION_DEFAULT);
            }

            else {
                if (Chartboost.hasMoreApps(CBLocation.LOCATION_DEFAULT)) {
                    quit = true;
                    Chartboost.showMoreApps(CBLocation.LOCATION_DEFAULT);
                } else {
                    // No ad is available, so quitting proceeds at once without waiting for a
                    // dismissal.
                    admob.dispatchStatusEventAsync("GameStatus", "ondestroy");

                }
            }
        }
        // False in every other branch, even when an exit ad was just shown.
        return false;

    }

    public void ChartboostStart() {
        // Runs the activity lifecycle hooks in create, start, resume order against the host
        // activity.
        Chartboost.onCreate(admob.getActivity());
        Chartboost.onStart(admob.getActivity());
        Chartboost.onResume(admob.getActivity());
        // Pre-caches both ad types so later show calls and back presses can find content.
        if (isNetworkConnected()) {
            Chartboost.cacheInterstitial(CBLocation.LOCATION_DEFAULT);
            Chartboost.cacheMoreApps(CBLocation.LOCATION_DEFAULT);
        }
    }
}
