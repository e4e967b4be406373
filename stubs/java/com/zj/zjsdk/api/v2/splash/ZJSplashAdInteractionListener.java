// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.splash;

public interface ZJSplashAdInteractionListener {

    void onSplashAdShow();

    void onSplashAdShowError(int code, String msg);

    void onSplashAdClick();

    void onSplashAdClose();
}
