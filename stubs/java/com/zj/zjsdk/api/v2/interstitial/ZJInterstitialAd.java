// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.interstitial;

import android.app.Activity;
import android.app.Dialog;

import com.velrilio.sdk.base.PlaceholderAd;
import com.zj.zjsdk.ZJBidAd;

/** A full-screen ad: the placeholder in a dialog. */
public class ZJInterstitialAd extends ZJBidAd {

    private ZJInterstitialAdInteractionListener listener;
    private boolean shown;
    private Dialog dialog;

    public static void loadAd(Activity activity, String posId, String userId, boolean volume,
                              ZJInterstitialAdLoadListener listener) {
        answer(posId, listener::onError, () -> listener.onAdLoaded(new ZJInterstitialAd()));
    }

    /** Valid until shown. */
    public boolean isValid() {
        return !shown;
    }

    public void setAdInteractionListener(ZJInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows once; its body reports clicks and its "×" closes it. */
    public void show(Activity activity) {
        if (shown || !isLive(activity)) {
            listener.onInterstitialAdShowError(40002, shown ? "ad was shown" : "activity is not usable");
            return;
        }
        shown = true;
        dialog = PlaceholderAd.showDialog(activity, COLOR, "Ad", v -> listener.onInterstitialAdClick(), v -> {
            dialog.dismiss();
            listener.onInterstitialAdClose();
        });
        listener.onInterstitialAdShow();
    }
}
