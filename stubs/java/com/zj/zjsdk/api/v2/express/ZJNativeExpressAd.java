// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.express;

import android.app.Activity;
import android.view.View;

import com.velrilio.sdk.base.PlaceholderAd;
import com.zj.zjsdk.ZJAd;

import java.util.ArrayList;
import java.util.List;

/** An ad the SDK renders itself: a plain placeholder view. */
public class ZJNativeExpressAd extends ZJAd {

    private final int height;
    private ZJNativeExpressAdInteractionListener listener;
    private View view;

    private ZJNativeExpressAd(int index, int height) {
        super(index);
        this.height = height;
    }

    /** Loads count ads; height is in dp, 0 for the stand-in's own. Sound does not apply to a placeholder. */
    public static void loadAd(Activity activity, String posId, int count, int width, int height, boolean volume,
                              ZJNativeExpressAdLoadListener listener) {
        answer(posId, listener::onError, () -> {
            List<ZJNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new ZJNativeExpressAd(i, height));
            }
            listener.onAdLoaded(ads);
        });
    }

    public void setInteractionListener(ZJNativeExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the placeholder and hands it over; it reports its show once on screen, a click from its
     * body and a close (removing itself) from its "×". A finished activity is a show error.
     */
    public void render(Activity activity) {
        if (!isLive(activity)) {
            listener.onNativeExpressAdShowError(40003, "activity is not usable");
            return;
        }
        view = PlaceholderAd.create(activity, COLOR, "Ad", PlaceholderAd.dp(activity, height > 0 ? height : 100),
                v -> {
                    if (listener != null) {
                        listener.onNativeExpressAdClick();
                    }
                },
                v -> {
                    remove(view);
                    if (listener != null) {
                        listener.onNativeExpressAdClose();
                    }
                });
        onShown(view, () -> {
            if (listener != null) {
                listener.onNativeExpressAdShow();
            }
        });
        listener.onNativeExpressAdRenderSuccess(view);
    }

    public void destroy() {
        remove(view);
        listener = null;
    }
}
