// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.internal.view;

/** A queued ad and the time (ms) it was loaded. */
public class AdViewEntry {

    private final AdViewController adView;
    private final long time;

    public AdViewEntry(AdViewController adView, long time) {
        this.adView = adView;
        this.time = time;
    }

    public AdViewController getAdView() {
        return adView;
    }

    public long getTime() {
        return time;
    }
}
