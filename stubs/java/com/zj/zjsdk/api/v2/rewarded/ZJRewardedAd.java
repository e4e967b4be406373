// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.rewarded;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import com.velrilio.sdk.base.PlaceholderAd;
import com.zj.zjsdk.ZJBidAd;

/** A rewarded "video": the placeholder in a dialog that earns its reward after 3 s of play. */
public class ZJRewardedAd extends ZJBidAd {

    private static final long PLAY_MS = 3000;

    private ZJRewardedAdInteractionListener listener;
    private boolean shown;
    private Dialog dialog;

    public static void loadAd(Activity activity, String posId, String userId, String extra, boolean volume,
                              ZJRewardedAdLoadListener listener) {
        answer(posId, listener::onError, () -> listener.onAdLoaded(new ZJRewardedAd()));
    }

    /** Valid until shown. */
    public boolean isValid() {
        return !shown;
    }

    public void setAdInteractionListener(ZJRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Shows once; the reward is verified if it is still open after the play, and its "×" closes it. */
    public void show(Activity activity) {
        if (shown || !isLive(activity)) {
            listener.onRewardedAdShowError(40002, shown ? "ad was shown" : "activity is not usable");
            return;
        }
        shown = true;
        dialog = PlaceholderAd.showDialog(activity, COLOR, "Ad", v -> listener.onRewardedAdClick(), v -> {
            dialog.dismiss();
            listener.onRewardedAdClose();
        });
        listener.onRewardedAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                listener.onRewardVerify("played");
            }
        }, PLAY_MS);
    }
}
