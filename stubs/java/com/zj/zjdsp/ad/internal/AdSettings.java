// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.internal;

public class AdSettings {

    private static final AdSettings INSTANCE = new AdSettings();

    /** How long a queued ad may wait before it is shown, in ms. */
    public static long adMaxAge = 5 * 60 * 1000;

    public float widthScale = 1f;
    public float heightScale = 1f;

    public static AdSettings getInstance() {
        return INSTANCE;
    }
}
