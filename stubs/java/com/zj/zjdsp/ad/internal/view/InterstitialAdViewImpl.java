// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.internal.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zj.zjdsp.ad.AdActivity;
import com.zj.zjdsp.ad.internal.utilities.HaoboLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/** The interstitial that AdActivity shows: its queue of loaded ads; what it is told is kept in events. */
public class InterstitialAdViewImpl extends View {

    /** The interstitial whose ad AdActivity shows next. */
    public static InterstitialAdViewImpl current;

    public final List<String> events = new ArrayList<>();

    private final Queue<AdViewEntry> adQueue = new LinkedList<>();
    private final AdParameters adParameters;
    private int backgroundColor = Color.TRANSPARENT;
    private AdActivity.AdActivityImplementation adImplementation;

    public InterstitialAdViewImpl(Context context) {
        super(context);
        adParameters = new AdParameters(context);
        HaoboLog.context = context.getApplicationContext();
    }

    public Queue<AdViewEntry> getAdQueue() {
        return adQueue;
    }

    public AdParameters getAdParameters() {
        return adParameters;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The screen showing this interstitial, or null when it lets go. */
    public void setAdImplementation(AdActivity.AdActivityImplementation implementation) {
        adImplementation = implementation;
        events.add(implementation == null ? "unlink" : "link");
    }

    public AdActivity.AdActivityImplementation getAdImplementation() {
        return adImplementation;
    }

    public void onResumeLifeCycle() {
        events.add("resume");
    }

    public void onPauseLifeCycle() {
        events.add("pause");
    }

    public void onDestroyLifeCycle() {
        events.add("destroyLifeCycle");
    }

    public void destroy() {
        events.add("destroy");
        if (current == this) {
            current = null;
        }
    }

    public static class AdParameters {
        private final Context context;

        AdParameters(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }
    }
}
