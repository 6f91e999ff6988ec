// Stand-in for the InMobi SDK (ad service): its start, and the network's one switch for whether it has an ad.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {

    /** Whether the network has an ad to give; on unless a test's or the example's own call turns it off. */
    public static boolean adsAvailable = true;

    public static void initialize(Activity activity, String appId) {
        Log.i("InMobi", "initialize " + appId);
    }
}
