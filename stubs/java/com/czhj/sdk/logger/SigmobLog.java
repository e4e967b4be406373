// Stand-in for the mediation SDK's logger (com.czhj.sdk.logger); it is not that library. Written from this project's callers.
package com.czhj.sdk.logger;

import android.util.Log;

public class SigmobLog {

    private static final String TAG = "sigmob";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
