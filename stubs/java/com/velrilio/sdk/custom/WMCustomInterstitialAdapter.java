// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.custom;

import android.app.Activity;
import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.HashMap;
import java.util.Map;

public abstract class WMCustomInterstitialAdapter extends WMCustomAdapterBase {

    public abstract void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity, HashMap<String, String> options, Map<String, Object> localExtras);

    public abstract void destroyAd();

    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
    }

    public void callVideoAdShow() {
        report("callVideoAdShow");
    }

    public void callVideoAdClick() {
        report("callVideoAdClick");
    }

    public void callVideoAdClosed() {
        report("callVideoAdClosed");
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        report("callVideoAdPlayError", error);
    }
}
