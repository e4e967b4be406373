/*
 * Loads a rewarded video, shows it once it has loaded, and tells the caller through
 * VideoAdPlayListener, at most once per load, that the reward should be given. The notice fires on
 * whichever comes first: the video ending, the ad closing, or a 5-second timer started when
 * playback begins. rewardGranted guards all three paths and is reset at the start of each load.
 * destroy and every new load cancel any pending timer.
 */
package com.velrilio.android.demo.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.reward.WMRewardAd;
import com.velrilio.sdk.reward.WMRewardAdListener;
import com.velrilio.sdk.reward.WMRewardAdRequest;
import com.velrilio.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.Map;

public class RewardAdManager {

    private Activity activity;
    private WMRewardAd windRewardedVideoAd;
    /**
     * Bound to the main looper, so the reward timer runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The pending timer task, kept so that it can be removed; null when none is scheduled.
     */
    private Runnable rewardRunnable;
    private VideoAdPlayListener listener;
    /**
     * True once the caller has been notified for the current load; only loadRewardAd resets it.
     */
    private boolean rewardGranted = false;
    public interface VideoAdPlayListener {
        void onVideoAdPlayEnd();
    }


    public RewardAdManager(Activity activity) {
        this.activity = activity;
    }

    public void loadRewardAd(String placementId, String userId) {
        rewardGranted = false;
        Map<String, Object> options = new HashMap<>();
        // 用户id
        options.put("user_id", String.valueOf(userId));
        // Destroying first also cancels any timer left from the previous ad, so that timer cannot
        // notify during the new load.
        destroy();
        windRewardedVideoAd = new WMRewardAd(activity, new WMRewardAdRequest(placementId, userId, options));
        windRewardedVideoAd.setRewardedAdListener(new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                Log.e("lance", "------onVideoAdLoadSuccess------" + placementId);
                showRewardAd();

            }

            @Override
            public void onVideoAdPlayStart(AdInfo info) {
                Log.e("lance", "------onVideoAdPlayStart------" + info.getPlacementId());

                startRewardTask();// 启动倒计时

            }

            @Override
            public void onVideoAdPlayEnd(AdInfo info) {
                Log.e("lance", "------onVideoAdPlayEnd------" + info.getPlacementId());

                // Cancelling first stops the timer from firing after the video has ended. If the
                // timer has already notified, rewardGranted blocks a second call.
                cancelRewardTask();
                if (!rewardGranted && listener != null){
                    rewardGranted = true;
                    listener.onVideoAdPlayEnd();
                }

            }

            @Override
            public void onVideoAdClicked(AdInfo info) {
                Log.e("lance", "------onVideoAdClicked------" + info.getPlacementId());
            }

            @Override
            public void onVideoAdClosed(AdInfo info) {
                Log.e("lance", "------onVideoAdClosed------" + info.getPlacementId());

                // Uses the same guard as play end, so closing after the video ends or after the
                // timer fires does not notify again.
                cancelRewardTask();
                if (!rewardGranted && listener != null) {
                    rewardGranted = true;
                    listener.onVideoAdPlayEnd();
                }
            }

            @Override
            public void onVideoRewarded(AdInfo info, WMRewardInfo rewardInfo) {
                // The SDK's reward info is only logged; the caller is notified only by the end,
                // close or timer paths.
                Log.e("lance", "------onVideoRewarded------" + rewardInfo.toString() + ":" + info.getPlacementId());

            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                Log.e("lance", "------onVideoAdLoadError------" + error.toString() + ":" + placementId);

            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                Log.e("lance", "------onVideoAdPlayError------" + error.toString() + ":" + placementId);

            }

        });

        windRewardedVideoAd.loadAd();
    }

    private void showRewardAd() {
        HashMap<String, String> showOptions = new HashMap<>();
        showOptions.put("scene_id", "567");
        showOptions.put("scene_desc", "转盘抽奖");
        if (windRewardedVideoAd != null && windRewardedVideoAd.isReady()) {
            windRewardedVideoAd.show(activity, showOptions);
        } else {
            Log.d("lance", "------Ad is not Ready------");
        }

    }

    public void destroy() {
        cancelRewardTask();

        if (windRewardedVideoAd != null) {
            windRewardedVideoAd.destroy();
            windRewardedVideoAd = null;
        }
    }
    /**
     * Any earlier task is removed first, so at most one timer is pending. For example, if playback
     * starts at t=0, the task runs at t=5 s unless play end, close or destroy removed it. It then
     * notifies the caller if no earlier path has done so.
     */
    private void startRewardTask() {
        cancelRewardTask(); // 取消可能存在的旧任务

        rewardRunnable = () -> {
            Log.e("lance", "------5秒后自动发放奖励------");

            if (!rewardGranted && listener != null) {
                rewardGranted = true;
                listener.onVideoAdPlayEnd();
            }

            // 广告仍存在且页面未结束时，在主线程记录日志
            if (windRewardedVideoAd != null && activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(() -> {
                    Log.e("lance", "------广告应该关闭了------");
                });
            }
        };

        handler.postDelayed(rewardRunnable, 5000); // 5 秒后执行
    }

    /**
     * Does nothing when no task is pending, so the end, close and destroy paths can all call it.
     */
    private void cancelRewardTask() {
        if (rewardRunnable != null) {
            handler.removeCallbacks(rewardRunnable);
            rewardRunnable = null;
        }
    }


    public void setVideoAdPlayListener(VideoAdPlayListener listener) {
        this.listener = listener;
    }
}
