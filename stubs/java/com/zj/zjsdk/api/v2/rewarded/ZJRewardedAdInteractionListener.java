// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.rewarded;

public interface ZJRewardedAdInteractionListener {

    void onRewardedAdShow();

    void onRewardedAdShowError(int code, String msg);

    void onRewardedAdClick();

    void onRewardVerify(String rewardVerifyType);

    void onRewardedAdClose();
}
