// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.custom;

import android.content.Context;
import android.view.View;

import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

public abstract class WMCustomBannerAdapter extends WMCustomAdapterBase {

    public abstract void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract View getBannerView();

    public abstract boolean isReady();

    public abstract void destroyAd();

    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
    }

    public void callBannerAdShow() {
        report("callBannerAdShow");
    }

    public void callBannerAdClick() {
        report("callBannerAdClick");
    }

    public void callBannerAdClosed() {
        report("callBannerAdClosed");
    }

    public void callBannerAdShowError(WMAdapterError error) {
        report("callBannerAdShowError", error);
    }
}
