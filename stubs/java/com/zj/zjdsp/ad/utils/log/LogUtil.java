// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.utils.log;

import android.util.Log;

public class LogUtil {

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
