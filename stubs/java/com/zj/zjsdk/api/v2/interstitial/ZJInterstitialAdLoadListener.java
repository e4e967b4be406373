// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.interstitial;

public interface ZJInterstitialAdLoadListener {

    void onAdLoaded(ZJInterstitialAd interstitialAd);

    void onError(int code, String msg);
}
