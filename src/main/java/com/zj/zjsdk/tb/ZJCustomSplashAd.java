/*
 * Adapts a splash ad from the underlying SDK to the mediation framework's custom splash adapter.
 * loadAd resolves an Activity, converts any pixel size requested in the local extras to dp, and
 * stores the ad that the load listener delivers. showAd attaches an interaction listener, shows
 * the ad in the given container and then drops the stored ad, so each loaded ad is shown once.
 * Bidding notifications and destroyAd act on whatever ad is stored at that moment.
 */
package com.zj.zjsdk.tb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomSplashAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.zj.zjsdk.api.v2.splash.ZJSplashAd;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdInteractionListener;
import com.zj.zjsdk.api.v2.splash.ZJSplashAdLoadListener;

import java.util.Map;

/**
 * For unified app open screen
 */
public class ZJCustomSplashAd extends WMCustomSplashAdapter {

    private final String tag = "ZJCustomSplashAd";
    private ZJSplashAd splashAd;

    @Override
    public boolean isReady() {
        // Unlike the rewarded adapter there is no validity check: any stored ad counts as ready.
        return splashAd != null;
    }

    @Override
    public void loadAd(Context context, ViewGroup container, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // Cleared so a previous ad cannot be shown while this load runs or after it fails.
        splashAd = null;
        try {
            String posId = (String) serverExtras.get("placementId");
            final Activity activity = ZJCustomUtil.getCurrentActivity(context);
            if (activity != null && !TextUtils.isEmpty(posId)) {
                Log.d(tag, "loadAd " + posId);
                // Called inside the try, so a size extra that is not an Integer ends as a load
                // failure.
                Pair<Integer, Integer> adSize = calculateSize(activity, localExtras);

                ZJSplashAd.loadAd(activity, posId, adSize.first, adSize.second, new ZJSplashAdLoadListener(){
                    @Override
                    public void onError(int code, String msg) {
                        callLoadFail(new WMAdapterError(code,msg));
                    }

                    @Override
                    public void onAdLoaded(ZJSplashAd ad) {
                        Log.d(tag, "onAdLoaded");
                        if (ad == null) {
                            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "splashAd is null"));
                        } else {
                            splashAd = ad;
                            // The price is reported only for bidding type 1, with a negative ECPM
                            // clamped to 0.
                            if (getBiddingType() == 1) {
                                callLoadBiddingSuccess(new BidPrice(String.valueOf(Math.max(0, ad.getECPM()))));
                            }
                            callLoadSuccess();
                        }
                    }
                });

            } else {
                //返回失败
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or posId is empty"));
            }
        } catch (Throwable e) {
            Log.w(tag, e);
            //返回失败
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    /**
     * Bidding result
     * @param isWin      Win returns true, otherwise returns false
     * @param winPrice   Winning price
     * @param loseExtra  A map objects returned by the competing ad network
     */
    @Override
    public void notifyBiddingResult(boolean isWin, String winPrice, Map<String, Object> loseExtra) {
        // Passes the stored ad, which is null after a show or after destroyAd.
        ZJCustomUtil.onBiddingResult(splashAd,isWin,winPrice,loseExtra);
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, Map<String, Object> extra) {
        if (splashAd == null) {
            callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "splashAd is null"));
        } else {
            try {
                splashAd.setAdInteractionListener(new ZJSplashAdInteractionListener(){
                    @Override
                    public void onSplashAdShow() {
                        callSplashAdShow();
                    }

                    @Override
                    public void onSplashAdClick() {
                        callSplashAdClick();
                    }

                    @Override
                    public void onSplashAdClose() {
                        callSplashAdClosed();
                    }

                    @Override
                    public void onSplashAdShowError(int code, String msg) {
                        callSplashAdShowError(new WMAdapterError(code,msg));
                    }
                });

                // The ad goes into the container passed here, not the one given to loadAd.
                splashAd.show(container);
                // Cleared only after show returns; if show throws, the ad stays stored and isReady
                // stays true.
                splashAd = null;
            } catch (Throwable e) {
                callSplashAdShowError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
            }
        }
    }

    @Override
    public void destroyAd() {
        if (splashAd != null) {
            //no destroy
            splashAd = null;
        }
    }

    /**
     * Reads the optional ad_key_width and ad_key_height extras as pixel Integers and converts each
     * with ZJCustomUtil.px2dip; a missing, zero or negative value leaves that side at 0.
     */
    private Pair<Integer, Integer> calculateSize(Context context, Map<String, Object> localExtra) {
        int widthDp = 0;
        int heightDp = 0;

        if (localExtra != null) {
            Object width = localExtra.get("ad_key_width");
            // The cast requires an Integer, so any other number type throws ClassCastException.
            if (width != null && (Integer) width > 0) {
                widthDp = ZJCustomUtil.px2dip(context, Integer.parseInt(String.valueOf(width)));
            }

            Object height = localExtra.get("ad_key_height");
            if (height != null && (Integer) height > 0) {
                heightDp = ZJCustomUtil.px2dip(context, Integer.parseInt(String.valueOf(height)));
            }
        }

        return new Pair(widthDp, heightDp);
    }
}
