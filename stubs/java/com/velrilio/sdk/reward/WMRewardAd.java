// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.reward;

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

/**
 * A rewarded video: loads on the main thread; shown, its placeholder "plays" for PLAY_LENGTH_MS,
 * then reports the reward and the play end. Its close control may end it at any time.
 */
public class WMRewardAd {

    /** How long the placeholder video plays; longer than the app's own 5 s reward timer. */
    public static final long PLAY_LENGTH_MS = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WMRewardAdRequest request;
    private final Runnable playEnd = this::onPlayEnd;
    private WMRewardAdListener listener;
    private AdInfo adInfo;
    private Dialog dialog;
    private boolean ready;
    private boolean destroyed;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(request.getPlacementId())) {
                listener.onVideoAdLoadError(WindMillError.ERROR_AD_PLACEMENT_ID_EMPTY, request.getPlacementId());
                return;
            }
            adInfo = request.adInfo(AdInfo.AD_TYPE_REWARD);
            ready = true;
            listener.onVideoAdLoadSuccess(request.getPlacementId());
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity showActivity, HashMap<String, String> options) {
        if (!ready || listener == null) {
            if (listener != null) {
                listener.onVideoAdPlayError(WindMillError.ERROR_AD_NOT_READY, request.getPlacementId());
            }
            return;
        }
        ready = false;
        adInfo.setScene(options == null ? null : options.get("scene_id"));
        dialog = PlaceholderAd.showDialog(showActivity, Color.rgb(46, 125, 50), "Ad · video",
                v -> listener.onVideoAdClicked(adInfo),
                v -> {
                    handler.removeCallbacks(playEnd);
                    dialog.dismiss();
                    listener.onVideoAdClosed(adInfo);
                });
        listener.onVideoAdPlayStart(adInfo);
        handler.postDelayed(playEnd, PLAY_LENGTH_MS);
    }

    private void onPlayEnd() {
        if (listener != null) {
            listener.onVideoRewarded(adInfo, new WMRewardInfo(true));
            listener.onVideoAdPlayEnd(adInfo);
        }
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        listener = null;
    }
}
