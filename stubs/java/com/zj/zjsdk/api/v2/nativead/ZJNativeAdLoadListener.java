// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.nativead;

import java.util.List;

public interface ZJNativeAdLoadListener {

    void onAdLoaded(List<ZJNativeAd> adList);

    void onError(int code, String msg);
}
