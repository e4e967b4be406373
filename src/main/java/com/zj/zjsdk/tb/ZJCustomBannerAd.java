/*
 * Loads a ZjSdk native express ad and exposes it to the host as a banner view. loadAd releases any
 * previous ad, reads adSize and volume from custom_info, and requests one ad for the current
 * activity. renderAd then attaches an interaction listener and renders the ad. The banner view
 * exists, and load success is reported, only after render success. expressAd and bannerView
 * together decide isReady, and destroyAd detaches the view and destroys the ad.
 */
package com.zj.zjsdk.tb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZJCustomBannerAd extends WMCustomBannerAdapter {

    private final String logTag = "ZJCustomBannerAd";

    /**
     * Set when a load returns ads. bannerView below is set only once rendering succeeds.
     */
    private ZJNativeExpressAd expressAd;
    private View bannerView;

    @Override
    public void destroyAd() {
        if (bannerView != null) {
            // The wrapper is removed from whatever container holds it, so a destroyed banner does
            // not stay on screen.
            ZJCustomUtil.removeFromViewParent(bannerView);
            bannerView = null;
        }
        if (expressAd != null) {
            try {
                // Failures while destroying are swallowed, so the reference below is still
                // cleared.
                expressAd.destroy();
            } catch (Throwable ignore) {}

            expressAd = null;
        }

    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public boolean isReady() {
        // Stays false between a successful load and render success, because bannerView is still
        // null then.
        return null != expressAd && bannerView != null;
    }

    @Override
    public void loadAd(final Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // The previous ad is released first, so its banner is not reported ready for this load.
        destroyAd();
        try {
            final String customInfo = (String) serverExtras.get("custom_info");
            Pair<Integer, Integer> adSize;
            boolean volume;
            if (TextUtils.isEmpty(customInfo)) {
                // With no custom_info the size is 0×0 and sound is muted.
                adSize = new Pair<>(0, 0);
                volume = false;
            } else {
                final JSONObject jsonObject = new JSONObject(customInfo);
                // Both parts of the parsed size are later clamped with Math.max, so a pair like
                // (-1, 250) is requested as (0, 250).
                adSize = ZJCustomUtil.parseAdSize(jsonObject.optString("adSize"));
                // Sound is on only when the value is exactly "1". An absent key defaults to "0",
                // which means muted.
                volume = jsonObject.optString("volume", "0").equals("1");
            }
            final String posId = (String) serverExtras.get("placementId");

            final Activity activity = ZJCustomUtil.getCurrentActivity(context);
            // A missing activity or placement id fails the load at once, without contacting the
            // SDK.
            if (activity == null || TextUtils.isEmpty(posId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or posId is empty"));
                return;
            }
            Log.d(logTag, "loadAd:" + posId + ":" + adSize.first + ":" + adSize.second);
            // Exactly one ad is requested, and sound follows the volume flag.
            ZJNativeExpressAd.loadAd(activity, posId, 1, Math.max(0, adSize.first), Math.max(0, adSize.second), volume,
                    new ZJNativeExpressAdLoadListener() {
                        @Override
                        public void onAdLoaded(List<ZJNativeExpressAd> adList) {
                            if (adList == null || adList.isEmpty()) {
                                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null or size be 0"));
                                return;
                            }
                            Log.d(logTag, "onAdLoaded:" + adList.size());
                            // Only the first ad in the list is kept, and rendering starts right
                            // away on the same activity.
                            expressAd = adList.get(0);
                            renderAd(activity);

                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            Log.d(logTag, "onError:" + errorCode + ":" + message);
                            callLoadFail(new WMAdapterError(errorCode, message));
                        }
                    });
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    private void renderAd(final Activity activity) {
        if (null == expressAd) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "unexpected error: adData is null"));
            return;
        }

        expressAd.setInteractionListener(new ZJNativeExpressAdInteractionListener() {
            @Override
            public void onNativeExpressAdRenderSuccess(View v) {
                // The rendered view is wrapped in a FrameLayout that spans the full width and
                // wraps its height. The RelativeLayout centering rules apply only if the host
                // places it in a RelativeLayout; inside the layer, the ad itself is centered by
                // gravity.
                FrameLayout layer = new FrameLayout(v.getContext());
                RelativeLayout.LayoutParams layerParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layerParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layer.setLayoutParams(layerParams);
                FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewParams.gravity = Gravity.CENTER;
                layer.addView(v, viewParams);
                bannerView = layer;
                // 1 = client-side bidding: report the price before load success
                if (getBiddingType() == 1) {
                    // A negative eCPM is clamped to 0, so -5 is reported as the price string "0".
                    callLoadBiddingSuccess(new BidPrice(String.valueOf(Math.max(0, expressAd.getECPM()))));
                }
                callLoadSuccess();
            }

            @Override
            public void onNativeExpressAdClick() {
                callBannerAdClick();
            }

            @Override
            public void onNativeExpressAdClose() {
                callBannerAdClosed();
            }

            @Override
            public void onNativeExpressAdShow() {
                callBannerAdShow();
            }

            @Override
            public void onNativeExpressAdShowError(int code, String msg) {
                // A show error is reported through the load-failure callback.
                callLoadFail(new WMAdapterError(code, msg));
            }
        });
        // The listener is attached before render, so the render-success callback that completes
        // the load can reach it.
        expressAd.render(activity);
    }

}
