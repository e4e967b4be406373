// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.PlaceholderAd;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;

/** An interstitial: loads on the main thread and shows a placeholder dialog. */
public class WMInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WMInterstitialAdRequest request;
    private WMInterstitialAdListener listener;
    private AdInfo adInfo;
    private Dialog dialog;
    private boolean ready;
    private boolean destroyed;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        this.request = request;
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(request.getPlacementId())) {
                listener.onInterstitialAdLoadError(WindMillError.ERROR_AD_PLACEMENT_ID_EMPTY, request.getPlacementId());
                return;
            }
            adInfo = request.adInfo(AdInfo.AD_TYPE_INTERSTITIAL);
            ready = true;
            listener.onInterstitialAdLoadSuccess(request.getPlacementId());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity showActivity, HashMap<String, String> options) {
        if (!ready || listener == null) {
            if (listener != null) {
                listener.onInterstitialAdPlayError(WindMillError.ERROR_AD_NOT_READY, request.getPlacementId());
            }
            return;
        }
        ready = false;
        adInfo.setScene(options == null ? null : options.get("scene_id"));
        dialog = PlaceholderAd.showDialog(showActivity, Color.rgb(123, 31, 162), "Ad",
                v -> listener.onInterstitialAdClicked(adInfo),
                v -> {
                    dialog.dismiss();
                    listener.onInterstitialAdPlayEnd(adInfo);
                    listener.onInterstitialAdClosed(adInfo);
                });
        listener.onInterstitialAdPlayStart(adInfo);
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
