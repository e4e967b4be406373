/*
 * Requests native feed ads and puts the first returned ad into a caller-supplied container,
 * choosing between SDK-rendered and locally rendered layouts. loadNativeAd builds the size and
 * user options, creates the WMNativeAd on first use, and loads it; the feed-load callback stores
 * the returned list and calls showNativeAd. showNativeAd attaches listeners through bindListener.
 * It then either asks an express ad to render, adding the view in onADRenderSuccess, or binds a
 * self-rendered ad to a new WMNativeAdContainer through NativeAdDemoRender. A dislike selection
 * clears the container and sets a flag that setAdContainerVis uses to keep it hidden.
 */
package com.velrilio.android.demo.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.velrilio.android.demo.natives.NativeAdDemoRender;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.natives.WMNativeAd;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdManager {

    private Activity activity;
    private ViewGroup adContainer;
    /**
     * Created on the first load and reused by every later load until the object is discarded.
     */
    private WMNativeAd windNativeAd;
    /**
     * Holds the list from the latest successful load. showNativeAd uses only its first element,
     * while destroy releases every entry.
     */
    private List<WMNativeAdData> nativeAdDataList;
    /**
     * Set when the user picks a dislike option; nothing in this class clears it.
     */
    private boolean isCloseAd = false;


    public NativeAdManager(Activity activity, ViewGroup adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    /**
     * A width of 0 is replaced by the screen width in dp. The height goes to the request as given,
     * including 0.
     */
    public void loadNativeAd(String pid, String userId, int width, int height) {
        Log.d("lance", "-----------loadNativeAd-----------");
        int adkeyWidth = width;
        if (adkeyWidth == 0) {
            adkeyWidth = screenWidthAsIntDips(activity);
        }
        int adKeyHeight = height;
        if (adKeyHeight == 0) {
            adKeyHeight = 0;
        }
        Map<String, Object> options = new HashMap<>();
        // 广告宽度，未指定时使用屏幕宽度(dp)
        options.put("ad_key_width", adkeyWidth);

        // 广告高度
        options.put("ad_key_height", adKeyHeight);

        // 用户id
        options.put("user_id", String.valueOf(userId));

        // Because the ad is built only while the field is null, the pid, userId and options of
        // later calls do not reach the existing request; those calls just run loadAd again on it.
        if (windNativeAd == null) {
            windNativeAd = new WMNativeAd(activity, new WMNativeAdRequest(pid, String.valueOf(userId), 5, options));
        }

        windNativeAd.loadAd(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(WindMillError error, String placementId) {
                Log.d("lance", "onError:" + error.toString() + ":" + placementId);
            }

            @Override
            public void onFeedAdLoad(String placementId) {
                Log.d("lance", "onFeedAdLoad");
                List<WMNativeAdData> feedAdDataList = windNativeAd.getNativeADDataList();
                // A null or empty list is ignored, leaving any ad already shown in the container
                // in place.
                if (feedAdDataList != null && feedAdDataList.size() > 0) {
                    Log.d("lance", "onFeedAdLoad:" + feedAdDataList.size());
                    nativeAdDataList = feedAdDataList;
                    showNativeAd(placementId);
                }
            }
        });

    }

    /**
     * Converts the display's pixel width to density-independent pixels and rounds to the nearest
     * value. For example, 1080 px at density 2.75 gives 392.7; adding 0.5 gives 393.2, which is
     * cast to 393.
     */
    public static int screenWidthAsIntDips(Context context) {
        return (int) ((context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    private void showNativeAd(String placementId) {
        Log.d("lance", "-----------showNativeAd-----------");

        // Listeners are bound before render or connectAdToView, so this ad's render-success and
        // exposure callbacks are already in place when those run.
        if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
            WMNativeAdData nativeAdData = nativeAdDataList.get(0);
            bindListener(nativeAdData, placementId);

            // An express ad produces its own view. That view arrives in onADRenderSuccess and is
            // placed in the container there, not here.
            if (nativeAdData.isExpressAd()) {
                nativeAdData.render();
            } else {
                // This local adContainer shadows the field; the field is reached below through
                // this.adContainer.
                WMNativeAdContainer adContainer = new WMNativeAdContainer(activity);
                /**
                 * 创建NativeAdDemoRender实例
                 */
                NativeAdDemoRender adRender = new NativeAdDemoRender();

                /**
                 *  完成绑定
                 */
                nativeAdData.connectAdToView(activity, adContainer, adRender);
                /*
                 * 广告视图添加到广告容器中
                 */
                if (this.adContainer != null) {
                    this.adContainer.removeAllViews();
                    this.adContainer.addView(adContainer);
                }
            }
        }
    }

    private void bindListener(WMNativeAdData nativeAdData, String placementId) {
        /**
         * 设置广告互动监听回调
         */
        nativeAdData.setInteractionListener(new WMNativeAdData.NativeAdInteractionListener() {

            @Override
            public void onADExposed(AdInfo adInfo) {
                Log.d("lance", "----------onADExposed----------");

            }

            @Override
            public void onADClicked(AdInfo adInfo) {
                Log.d("lance", "----------onADClicked----------");
            }

            @Override
            public void onADRenderSuccess(AdInfo adInfo, View retView, float width, float height) {
                Log.d("lance", "----------onADRenderSuccess----------:" + width + ":" + height);
                // Replacing the container's contents means only the latest rendered view is shown.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    adContainer.addView(retView);
                }
            }

            @Override
            public void onADError(AdInfo adInfo, WindMillError error) {
                Log.d("lance", "----------onADError----------:" + error.toString());
            }
        });

        /**
         * 视频状态监听
         */
        if (nativeAdData.getAdPatternType() == 4) {
            //设置视频播放监听
            nativeAdData.setMediaListener(new WMNativeAdData.NativeADMediaListener() {
                @Override
                public void onVideoLoad() {
                    Log.d("lance", "----------onVideoLoad----------");

                }

                @Override
                public void onVideoError(WindMillError error) {
                    Log.d("lance", "----------onVideoError----------:" + error.toString());
                }

                @Override
                public void onVideoStart() {
                    Log.d("lance", "----------onVideoStart----------");
                }

                @Override
                public void onVideoPause() {
                    Log.d("lance", "----------onVideoPause----------");
                }

                @Override
                public void onVideoResume() {
                    Log.d("lance", "----------onVideoResume----------");
                }

                @Override
                public void onVideoCompleted() {
                    Log.d("lance", "----------onVideoCompleted----------");
                }
            });
        }

        /**
         * 下载状态监听
         */
        if (nativeAdData.getInteractionType() == 1) {
            // The download listener is attached only when the interaction type is 1; each of its
            // callbacks only logs.
            nativeAdData.setDownloadListener(new WMNativeAdData.AppDownloadListener() {
                @Override
                public void onIdle() {
                    Log.d("lance", "----------onIdle----------");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("lance", "----------onDownloadActive----------");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("lance", "----------onDownloadPaused----------");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("lance", "----------onDownloadFailed----------");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    Log.d("lance", "----------onDownloadFinished----------");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    Log.d("lance", "----------onInstalled----------");
                }
            });
        }

        /**
         * dislike监听
         */
        nativeAdData.setDislikeInteractionCallback(activity, new WMNativeAdData.DislikeInteractionCallback() {
            @Override
            public void onShow() {
                Log.d("lance", "----------onShow----------");
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                Log.d("lance", "----------onSelected----------:" + position + ":" + value + ":" + enforce);
                // A dislike selection empties the container but does not hide it. The next
                // setAdContainerVis call then forces it to GONE.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    isCloseAd = true;
                }
            }

            @Override
            public void onCancel() {
                Log.d("lance", "----------onCancel----------");
            }
        });
    }

    /**
     * Releases every ad in the stored list, skipping null entries, and then the loader itself.
     */
    public void destroy() {
        if (nativeAdDataList != null && nativeAdDataList.size() > 0) {
            for (WMNativeAdData adData : nativeAdDataList) {
                if (adData != null) {
                    adData.destroy();
                }
            }
        }
        if (windNativeAd != null) {
            windNativeAd.destroy();
        }
    }

    /**
     * While isCloseAd is set, any requested visibility is overridden to GONE; with no container
     * the call does nothing.
     */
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
}
