// Stand-in for Google Mobile Ads (ad service): an ad request, and the network's one switch for whether it has an ad.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    /** Whether the network has an ad to give; on unless a test's or the example's own call turns it off. */
    public static boolean adsAvailable = true;

    /** The network answers a load later, on the main looper. */
    static void answer(Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(() -> (adsAvailable ? loaded : failed).run());
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
