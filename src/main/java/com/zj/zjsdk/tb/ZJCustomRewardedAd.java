/*
 * Adapts a single rewarded video ad from the underlying SDK to the mediation framework's custom
 * reward adapter. loadAd requests one ad and stores it when the load listener fires, and isReady,
 * showAd and bidding notifications all act on that stored ad. showAd attaches an interaction
 * listener before calling show, turning each show, click, reward, close and error event into the
 * matching framework callback. The stored ad is cleared at the start of every load and by
 * destroyAd.
 */
package com.zj.zjsdk.tb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdInteractionListener;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAdLoadListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * For rewarded video
 */
public class ZJCustomRewardedAd extends WMCustomRewardAdapter {

    private final String tag = "ZJCustomRewardedAd";
    /**
     * Holds the last loaded ad; it is null until a load succeeds.
     */
    private ZJRewardedAd rewardedAd;

    /**
     * Cache status judgment
     * 缓存状态的判断
     */
    @Override
    public boolean isReady() {
        // Readiness also depends on the SDK's own validity check, so a loaded ad can stop being
        // ready without any call here.
        return rewardedAd != null &&  rewardedAd.isValid();
    }

    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // Cleared first so isReady reports false while a new load is in flight, and stays false if
        // that load fails.
        rewardedAd = null; //初始化数据
        try {
            String adSource = (String) serverExtras.get("custom_info");
            boolean isVolume = false;
            if (TextUtils.isEmpty(adSource)) {
                // Unlike the feed adapter, a missing custom_info turns sound on; when the JSON is
                // present, only "1" does.
                isVolume = true;
            } else {
                JSONObject object = new JSONObject(adSource);
                isVolume = object.optString("volume", "0").equals("1");
            }
            String posId = (String) serverExtras.get("placementId");

            //如果此处需要activity，尝试使用过 context 转化为activity, 如果失败, 则返回失败程序无法正常进行
            Activity activity = ZJCustomUtil.getCurrentActivity(context);
            if (activity != null && !TextUtils.isEmpty(posId)) {
                // Requires an Activity; the user id and the local custom_info extra are passed
                // through to the SDK.
                ZJRewardedAd.loadAd(activity, posId, getUserId(), ZJCustomUtil.getLocalExtra(localExtras, "custom_info"), isVolume, new ZJRewardedAdLoadListener(){
                    @Override
                    public void onError(int code, String msg) {
                        Log.d(tag, "onError " + code + ":" + msg);
                        callLoadFail(new WMAdapterError(code,msg));
                    }

                    @Override
                    public void onAdLoaded(ZJRewardedAd rewardedAd) {
                        Log.d(tag, "onAdLoaded");
                        if (rewardedAd == null) {
                            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "rewardedAd is null"));
                        } else {
                            // The parameter shadows the field, so the qualified name is needed to
                            // store the ad.
                            ZJCustomRewardedAd.this.rewardedAd = rewardedAd;
                            // The price is reported only for bidding type 1, and a negative ECPM
                            // is raised to 0, so -5 becomes "0".
                            if (getBiddingType() == 1) {
                                callLoadBiddingSuccess(new BidPrice(String.valueOf(Math.max(0, rewardedAd.getECPM()))));
                            }
                            callLoadSuccess();
                        }
                    }
                });
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or posId is empty"));
            }
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    /**
     * Bidding result
     *
     * @param isWin  Win returns true, otherwise returns false
     * @param winPrice  Winning price
     * @param loseExtra  A map objects returned by the competing ad network
     */
    @Override
    public void notifyBiddingResult(boolean isWin, String winPrice, Map<String, Object> loseExtra) {
        // Passes the stored ad, which is null if no load has succeeded or after destroyAd.
        ZJCustomUtil.onBiddingResult(rewardedAd,isWin,winPrice,loseExtra);
    }

    /**
     * 激励视频广告展示时调用
     * Callback when the reward video ad starts to play.
     */
    @Override
    public void showAd(Activity activity, HashMap<String, String> zoneOption, Map<String, Object> localExtras) {
        if (rewardedAd == null) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "rewardedAd is null"));
        } else {
            try {
                // Set before show so the listener is already in place when the show events arrive.
                rewardedAd.setAdInteractionListener(new ZJRewardedAdInteractionListener(){
                    // The reward type is ignored, and the reward is always reported as verified.
                    @Override
                    public void onRewardVerify(String rewardVerifyType) {
                        //激励发放后回调
                        callVideoAdReward(true);
                    }

                    @Override
                    public void onRewardedAdClick() {
                        callVideoAdClick();
                    }

                    @Override
                    public void onRewardedAdClose() {
                        //广告关闭时调用的方法
                        callVideoAdClosed();
                    }

                    @Override
                    public void onRewardedAdShow() {
                        //广告展示时的回调
                        callVideoAdShow();
                    }

                    @Override
                    public void onRewardedAdShowError(int errorCode, String errorMsg) {
                        //广告展示失败时调用的方法
                        callVideoAdPlayError(new WMAdapterError(errorCode, errorMsg));
                    }
                });

                // Exceptions from setting the listener or from showing are reported as play errors
                // rather than thrown.
                rewardedAd.show(activity);
            } catch (Throwable e) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public void destroyAd() {
        if (rewardedAd != null) { //本身没有销毁移除操作
            // Unlike the splash adapter, showAd never clears the field, so the ad is released only
            // here or by the next load.
            rewardedAd = null;
        }
    }
}
