// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** The SDK's entry point: its config, its start and the personalized-ad state. */
public class ZjSdk {

    private static ZJConfig config;
    private static int personalizedState;
    private static int[] testEcpm = {0};

    public interface OnStartListener {

        void onStartSuccess();

        void onStartFailed(int code, String reason);
    }

    public static String getSdkVersion(Context context) {
        // This stub always returns this fixed text and ignores the context, while the real SDK
        // reports the version of the library that is actually linked into the app.
        return "1.0.0-stand-in";
    }

    public static void initWithoutStart(Context context, ZJConfig config) {
        ZjSdk.config = config;
    }

    public static ZJConfig getConfig() {
        return config;
    }

    /** Answers on the main thread: started for a config with an app id, else failed. */
    public static void start(final OnStartListener listener) {
        final ZJConfig started = config;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started == null || TextUtils.isEmpty(started.getAppId())) {
                listener.onStartFailed(10001, "app id is empty");
            } else {
                listener.onStartSuccess();
            }
        });
    }

    /** 0 = personalized ads on, 1 = off. */
    public static void setPersonalizedState(int state) {
        personalizedState = state;
    }

    public static int getPersonalizedState() {
        return personalizedState;
    }

    /** The eCPM of the ads each load gives, in load order; the last value goes on for further ads. */
    public static void setTestEcpm(int... ecpm) {
        testEcpm = ecpm;
    }

    static int testEcpm(int index) {
        return testEcpm[Math.min(index, testEcpm.length - 1)];
    }
}
