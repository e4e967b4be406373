// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

public abstract class WMCustomSplashAdapter extends WMCustomAdapterBase {

    public abstract void loadAd(Context context, ViewGroup container, Map<String, Object> localExtras,
                                Map<String, Object> serverExtras);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity, ViewGroup container, Map<String, Object> extra);

    public abstract void destroyAd();

    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
    }

    public void callSplashAdShow() {
        report("callSplashAdShow");
    }

    public void callSplashAdClick() {
        report("callSplashAdClick");
    }

    public void callSplashAdClosed() {
        report("callSplashAdClosed");
    }

    public void callSplashAdShowError(WMAdapterError error) {
        report("callSplashAdShowError", error);
    }
}
