// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.internal.utilities;

import android.content.Context;
import android.util.Log;

public class HaoboLog {

    public static String baseLogTag = "JXAd";
    /** Set by the SDK when an interstitial is made; the strings are read from it. */
    public static Context context;

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static String getString(int resId) {
        return context == null ? "resource " + resId : context.getString(resId);
    }
}
