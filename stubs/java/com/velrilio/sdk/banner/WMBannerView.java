// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.banner;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.PlaceholderAd;
import com.velrilio.sdk.models.AdInfo;

/**
 * A banner: loads on the main thread, then holds a placeholder banner that reports its showing,
 * clicks and close.
 */
public class WMBannerView extends FrameLayout {

    private static final int DEFAULT_HEIGHT_DP = 50;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMBannerAdListener listener;
    private WMBannerAdRequest request;
    private AdInfo adInfo;
    private boolean ready;
    private boolean shown;
    private boolean destroyed;

    public WMBannerView(Activity activity) {
        super(activity);
    }

    public void setAdListener(WMBannerAdListener listener) {
        this.listener = listener;
    }

    public void setAutoAnimation(boolean autoAnimation) {
        setLayoutTransition(autoAnimation ? new LayoutTransition() : null);
    }

    public void loadAd(WMBannerAdRequest adRequest) {
        request = adRequest;
        handler.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(request.getPlacementId())) {
                listener.onAdLoadError(WindMillError.ERROR_AD_PLACEMENT_ID_EMPTY, request.getPlacementId());
                return;
            }
            adInfo = request.adInfo(AdInfo.AD_TYPE_BANNER);
            removeAllViews();
            addView(PlaceholderAd.create(getContext(), Color.rgb(30, 136, 229), "Ad", PlaceholderAd.dp(getContext(), heightDp()),
                    v -> listener.onAdClicked(adInfo),
                    v -> {
                        removeAllViews();
                        listener.onAdClosed(adInfo);
                    }));
            ready = true;
            shown = false;
            listener.onAdLoadSuccess(request.getPlacementId());
        });
    }

    private int heightDp() {
        Object height = request.getOptions() == null ? null : request.getOptions().get("ad_key_height");
        return height instanceof Integer && (Integer) height > 0 ? (Integer) height : DEFAULT_HEIGHT_DP;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready && !shown && listener != null) {
            shown = true;
            ready = false;
            listener.onAdShown(adInfo);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
    }
}
