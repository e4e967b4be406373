/*
 * Loads one banner ad into a caller-supplied container and keeps that container's visibility in
 * step with whether the user has closed the ad. loadBannerAd tears down any earlier banner, builds
 * a new WMBannerView with a listener, and starts the request. The load-success callback then calls
 * showBannerAd, which swaps the view into the container. The close callback empties and hides the
 * container and sets a flag that setAdContainerVis honours from then on, so later visibility
 * changes should go through that method.
 */
package com.velrilio.android.demo.manager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.banner.WMBannerAdListener;
import com.velrilio.sdk.banner.WMBannerAdRequest;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.Map;

public class BannerAdManager {

    /**
     * The current banner view; it is null before the first load and after destroy.
     */
    private WMBannerView mBannerView;
    private Activity activity;
    private ViewGroup adContainer;
    
    /**
     * Once the close callback sets this, nothing in the class clears it, so the container is
     * forced to GONE from then on.
     */
    private boolean isCloseAd = false;
    /**
     * Set as soon as a load starts, before the SDK reports success or failure.
     */
    private boolean isLoad = false;



    public BannerAdManager(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }
    /**
     * Width and height go into the option map alongside the user id. userId passes through
     * String.valueOf, so a null id is stored as the text "null".
     */
    public void loadBannerAd(String pid, String userId, int width, int height) {
        isLoad = true;
        Map<String, Object> map = new HashMap<>();
        // 用户id
        map.put("user_id", String.valueOf(userId));

        // 广告位宽度
        map.put("ad_key_width", width);
        // 广告位高度
        map.put("ad_key_height", height);
        // Every call destroys the previous banner view and builds a fresh one in its place.
        destroy();
        mBannerView = new WMBannerView(activity);
        mBannerView.setAdListener(new WMBannerAdListener() {
            @Override
            public void onAdLoadSuccess(String placementId) {
                Log.d("lance", "------onAdLoadSuccess------" + placementId);
                showBannerAd();
            }

            @Override
            public void onAdLoadError(WindMillError error, String placementId) {
                Log.d("lance", "------onAdLoadError------" + error.toString() + ":" + placementId);
            }

            @Override
            public void onAdShown(AdInfo info) {
                Log.d("lance", "------onAdShown------" + info.getPlacementId());

            }

            @Override
            public void onAdClicked(AdInfo info) {
                Log.d("lance", "------onAdClicked------" + info.getPlacementId());

            }

            @Override
            public void onAdClosed(AdInfo info) {
                Log.d("lance", "------onAdClosed------" + info.getPlacementId());

                // isCloseAd is set only when a container exists; with no container the close is
                // just logged.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    isCloseAd = true;
                    setAdContainerVis(View.GONE);
                }
            }

            @Override
            public void onAdAutoRefreshed(AdInfo info) {
                Log.d("lance", "------onAdAutoRefreshed------" + info.getPlacementId());
            }

            @Override
            public void onAdAutoRefreshFail(WindMillError error, String placementId) {
                Log.d("lance", "------onAdAutoRefreshFail------" + error.toString() + ":" + placementId);

            }
        });

        mBannerView.setAutoAnimation(true);
        mBannerView.loadAd(new WMBannerAdRequest(pid, userId, map));

    }

    /**
     * Clearing the container before adding means only the newest banner view is ever attached.
     */
    private void showBannerAd() {
        Log.d("lance", "------Ad is Ready------" + mBannerView.isReady());

        if (mBannerView != null) {
            if (adContainer != null) {
                adContainer.removeAllViews();
                adContainer.addView(mBannerView);
            }
        }
    }

    public void destroy() {
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerView = null;
        }
    }

    public void setAdContainerVis(int visibility) {
        if (adContainer == null){
            return;
        }
        if (isCloseAd) {
            adContainer.setVisibility(View.GONE);
        } else {
            adContainer.setVisibility(visibility);
        }
    }

    public boolean isLoad() {
        return isLoad;
    }
}
