// Stand-in for the Adobe AIR runtime's Java API (the host): a native context with its activity and status events.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

public abstract class FREContext {

    private Activity activity;
    private BiConsumer<String, String> statusListener;

    /** The host attaches its activity and the listener that hears status events. */
    public void attach(Activity activity, BiConsumer<String, String> statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        // Calls the listener at once on the caller's thread, where AIR queues the event.
        statusListener.accept(code, level);
    }

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();
}
