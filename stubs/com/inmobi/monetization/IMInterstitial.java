// Stand-in for the InMobi SDK (ad service): a full-screen ad whose state follows INIT, LOADING, READY, ACTIVE.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.inmobi.commons.InMobi;

public class IMInterstitial {

    public enum State { INIT, LOADING, READY, ACTIVE }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private State state = State.INIT;
    private IMInterstitialListener listener;

    public IMInterstitial(Activity activity, String appId) {
        this.appId = appId;
    }

    public void setIMInterstitialListener(IMInterstitialListener listener) {
        this.listener = listener;
    }

    public State getState() {
        return state;
    }

    public void loadInterstitial() {
        state = State.LOADING;
        handler.post(() -> {
            if (InMobi.adsAvailable) {
                state = State.READY;
                listener.onInterstitialLoaded(this);
            } else {
                state = State.INIT;
                listener.onInterstitialFailed(this, IMErrorCode.NO_FILL);
            }
        });
    }

    public void show() {
        if (state == State.READY) {
            state = State.ACTIVE;
            Log.i("InMobi", "interstitial shown: " + appId);
            listener.onShowInterstitialScreen(this);
            // Dismisses itself on the next main-looper turn, where InMobi's screen stays until the
            // user closes it.
            handler.post(() -> {
                state = State.INIT;
                listener.onDismissInterstitialScreen(this);
            });
        }
    }
}
