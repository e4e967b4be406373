// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.custom;

import android.content.Context;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

public abstract class WMCustomNativeAdapter extends WMCustomAdapterBase {

    public abstract void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras);

    public abstract List<WMNativeAdData> getNativeAdDataList();

    public abstract boolean isReady();

    public abstract void destroyAd();

    public void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra) {
    }

    /** What the app is told of one of this adapter's ads: its user id and network. */
    public AdInfo getAdInFo(WMNativeAdData adData) {
        return new AdInfo(null, getUserId(), null, AdInfo.AD_TYPE_NATIVE, getChannelId());
    }

    public void callLoadSuccess(List<WMNativeAdData> adDataList) {
        report("callLoadSuccess", adDataList);
    }

    public void callNativeAdShow(WMNativeAdData adData) {
        report("callNativeAdShow", adData);
    }

    public void callNativeAdClick(WMNativeAdData adData) {
        report("callNativeAdClick", adData);
    }

    public void callNativeAdShowError(WMNativeAdData adData, WMAdapterError error) {
        report("callNativeAdShowError", adData, error);
    }
}
