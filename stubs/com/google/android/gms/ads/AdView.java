// Stand-in for Google Mobile Ads (ad service): a banner view of its AdSize that shows a plain solid box once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdListener listener = new AdListener() {};
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads even with no size or unit id set, where Google Mobile Ads throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        AdRequest.answer(() -> {
            setBackgroundColor(Color.rgb(255, 193, 7));
            Log.i("Ads", "banner shown: " + adUnitId);
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL));
    }

    public void destroy() {
        setBackground(null);
        listener = new AdListener() {};
        Log.i("Ads", "banner destroyed: " + adUnitId);
    }
}
