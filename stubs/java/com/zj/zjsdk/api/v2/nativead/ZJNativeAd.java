// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.nativead;

import android.view.View;

import com.zj.zjsdk.ZJAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A self-render ad: plain texts the app builds its own view from. It has no pictures. */
public class ZJNativeAd extends ZJAd {

    private final String posId;
    private final int number;
    private ZJNativeAdInteractionListener listener;

    private ZJNativeAd(String posId, int index) {
        super(index);
        this.posId = posId;
        this.number = index + 1;
    }

    public static void loadAd(String posId, int count, ZJNativeAdLoadListener listener) {
        answer(posId, listener::onError, () -> {
            List<ZJNativeAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new ZJNativeAd(posId, i));
            }
            listener.onAdLoaded(ads);
        });
    }

    public String getTitle() {
        return "Ad " + number;
    }

    public String getDesc() {
        return "Self-render ad for position " + posId;
    }

    public String getIconUrl() {
        return "";
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    public String getCTAText() {
        return "Open";
    }

    /** The ad reports its show once adView is on screen, and a click from each of clickViews. */
    public void registerViews(View adView, List<View> clickViews, ZJNativeAdInteractionListener listener) {
        this.listener = listener;
        onShown(adView, () -> {
            if (this.listener != null) {
                this.listener.onAdShow();
            }
        });
        for (View v : clickViews) {
            v.setOnClickListener(c -> {
                if (this.listener != null) {
                    this.listener.onAdClick();
                }
            });
        }
    }

    /** Nothing is reported afterwards. */
    public void destroy() {
        listener = null;
    }
}
