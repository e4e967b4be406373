/*
 * Adapts a ZjSdk interstitial ad to the host interstitial adapter. loadAd reads the volume flag
 * and placement id, loads for the current activity with the host user id, and stores the returned
 * ad before reporting success, with the bid price first when client-side bidding is used. showAd
 * attaches a listener that forwards show, click, close and error events as the host's video
 * callbacks, then shows the stored ad. isReady requires a stored ad that still reports itself
 * valid.
 */
package com.zj.zjsdk.tb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAd;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdInteractionListener;
import com.zj.zjsdk.api.v2.interstitial.ZJInterstitialAdLoadListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZJCustomInterstitialAd extends WMCustomInterstitialAdapter {

    private final String logTag = "ZJCustomInterstitialAd";

    private ZJInterstitialAd interstitialAd;

    @Override
    public void destroyAd() {
        // Only the reference is dropped; no ZjSdk release call is made.
        interstitialAd = null;
    }

    @Override
    public boolean isReady() {
        // A loaded ad stops counting as ready once isValid returns false.
        return interstitialAd != null && interstitialAd.isValid();
    }


    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // Cleared first so isReady is false during a new load and an earlier ad cannot be shown in
        // its place.
        interstitialAd = null;
        try {
            final String customInfo = (String) serverExtras.get("custom_info");
            boolean volumeOn = false;
            if (!TextUtils.isEmpty(customInfo)) {
                final JSONObject jsonObject = new JSONObject(customInfo);
                // Sound is on only for the exact value "1"; an absent key defaults to "0", which
                // means muted.
                volumeOn = jsonObject.optString("volume", "0").equals("1");
            }

            final String posId = (String) serverExtras.get("placementId");

            final Activity activity = ZJCustomUtil.getCurrentActivity(context);
            if (activity == null || TextUtils.isEmpty(posId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or posId is empty"));
                return;
            }
            // The host's user id is passed along with the request.
            ZJInterstitialAd.loadAd(activity, posId, getUserId(), volumeOn, new ZJInterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(ZJInterstitialAd interstitialAd) {
                    Log.d(logTag, "onAdLoaded");
                    if (interstitialAd == null) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "interstitialAd is null"));
                        return;
                    }
                    // The callback parameter shadows the field, so the field is assigned through
                    // the qualified this.
                    ZJCustomInterstitialAd.this.interstitialAd = interstitialAd;
                    // 1 = client-side bidding: report the price before load success
                    if (getBiddingType() == 1) {
                        // A negative eCPM is reported as "0"; for example, -3 becomes the price
                        // string "0".
                        callLoadBiddingSuccess(new BidPrice(String.valueOf(Math.max(0, interstitialAd.getECPM()))));
                    }
                    callLoadSuccess();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.d(logTag, "onError " + errorCode + ":" + errorMsg);
                    callLoadFail(new WMAdapterError(errorCode, errorMsg));
                }
            });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }

    }

    /**
     * bidding 竞价结果回调
     */
    @Override
    public void notifyBiddingResult(boolean isWin, String winPrice, Map<String, Object> loseExtra) {
        // The current ad is passed as it is, which is null after a failed load or after destroyAd.
        ZJCustomUtil.onBiddingResult(interstitialAd, isWin, winPrice, loseExtra);
    }


    @Override
    public void showAd(Activity activity, HashMap<String, String> zoneOption, Map<String, Object> localExtras) {

        // Calling show before a successful load is reported as a play error, not a load failure.
        if (interstitialAd == null) {
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "rewardedAd is null"));
            return;
        }
        try {
            // The listener is attached before show, so the first show or error event is not
            // missed.
            interstitialAd.setAdInteractionListener(new ZJInterstitialAdInteractionListener() {

                @Override
                public void onInterstitialAdShowError(int code, String msg) {
                    callVideoAdPlayError(new WMAdapterError(code, msg));
                }

                @Override
                public void onInterstitialAdShow() {
                    callVideoAdShow();
                }

                @Override
                public void onInterstitialAdClose() {
                    callVideoAdClosed();
                }

                @Override
                public void onInterstitialAdClick() {
                    callVideoAdClick();
                }

            });
            interstitialAd.show(activity);
        } catch (Throwable e) {
            // A throw from attaching the listener or from show is reported with the host's play
            // error code.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }


}
