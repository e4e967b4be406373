// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.base.PlaceholderAd;
import com.zj.zjsdk.ZJBidAd;

/** A splash ad: the placeholder put into the app's container. */
public class ZJSplashAd extends ZJBidAd {

    private final int width;
    private final int height;
    private ZJSplashAdInteractionListener listener;
    private View view;

    private ZJSplashAd(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** width and height in dp; 0 fills the container. */
    public static void loadAd(Activity activity, String posId, int width, int height, ZJSplashAdLoadListener listener) {
        answer(posId, listener::onError, () -> listener.onAdLoaded(new ZJSplashAd(width, height)));
    }

    public void setAdInteractionListener(ZJSplashAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Adds the placeholder: its show once on screen, clicks from its body, its "×" removes it. */
    public void show(ViewGroup container) {
        Context context = container.getContext();
        view = PlaceholderAd.create(context, COLOR, "Ad", ViewGroup.LayoutParams.MATCH_PARENT,
                v -> listener.onSplashAdClick(), v -> {
                    remove(view);
                    listener.onSplashAdClose();
                });
        onShown(view, () -> listener.onSplashAdShow());
        container.addView(view, new ViewGroup.LayoutParams(size(context, width), size(context, height)));
    }

    private static int size(Context context, int dp) {
        return dp > 0 ? PlaceholderAd.dp(context, dp) : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
