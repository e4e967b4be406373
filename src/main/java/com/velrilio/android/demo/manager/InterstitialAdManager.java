/*
 * Loads an interstitial ad for a placement and shows it as soon as the SDK reports it loaded.
 * loadInterstitialAd destroys any earlier ad and creates a new WMInterstitialAd whose request
 * carries the user id. It then attaches a listener whose load-success callback calls
 * showInterstitialAd, and starts the load; the other callbacks only log. destroy releases the
 * current ad, and each new load calls it first.
 */
package com.velrilio.android.demo.manager;

import android.app.Activity;
import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.interstitial.WMInterstitialAd;
import com.velrilio.sdk.interstitial.WMInterstitialAdListener;
import com.velrilio.sdk.interstitial.WMInterstitialAdRequest;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdManager {

    /**
     * Held between loadAd and the success callback so that showInterstitialAd can check isReady on
     * the same instance and show it; null after destroy.
     */
    private WMInterstitialAd windInterstitialAd;
    private Activity activity;


    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadInterstitialAd(String placementId, String userId) {
        Map<String, Object> options = new HashMap<>();
        // 用户id
        options.put("user_id", String.valueOf(userId));
        // Each call destroys the previous ad and replaces it with a new one for this placement and user.
        destroy();
        // The request is fixed here, so this ad object stays bound to this placement and user
        // until the next load replaces it.
        windInterstitialAd = new WMInterstitialAd(activity, new WMInterstitialAdRequest(placementId, userId, options));

        windInterstitialAd.setInterstitialAdListener(new WMInterstitialAdListener() {

            @Override
            public void onInterstitialAdLoadSuccess(String id) {
                Log.d("lance", "------onInterstitialAdLoadSuccess------" + placementId);
                showInterstitialAd();
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo info) {
                Log.d("lance", "------onInterstitialAdPlayStart------" + info.getPlacementId());

            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo info) {
                Log.d("lance", "------onInterstitialAdPlayEnd------" + info.getPlacementId());

            }

            @Override
            public void onInterstitialAdClicked(AdInfo info) {
                Log.d("lance", "------onInterstitialAdClicked------" + info.getPlacementId());

            }

            @Override
            public void onInterstitialAdClosed(AdInfo info) {
                Log.d("lance", "------onInterstitialAdClosed------" + info.getPlacementId());
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String id) {
                Log.d("lance", "------onInterstitialAdLoadError------" + error.toString() + ":" + placementId);

            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String id) {
                Log.d("lance", "------onInterstitialAdPlayError------" + error.toString() + ":" + placementId);

            }

        });

        // Loading starts only after the listener is attached, so load results are delivered to the
        // callbacks above.
        windInterstitialAd.loadAd();
    }

    /**
     * The show options carry a fixed scene id and description. If the ad was destroyed or is not
     * ready when this runs, it only logs and nothing is shown.
     */
    private void showInterstitialAd() {
        HashMap<String, String> showOptions = new HashMap<>();
        showOptions.put("scene_id", "567");
        showOptions.put("scene_desc", "转盘抽奖");
        if (windInterstitialAd != null && windInterstitialAd.isReady()) {
            windInterstitialAd.show(activity, showOptions);
        } else {
            Log.d("lance", "------Ad is not Ready------");
        }

    }

    public void destroy() {
        if (windInterstitialAd != null) {
            windInterstitialAd.destroy();
            windInterstitialAd = null;
        }
    }

}
