/*
 * Shows a queued interstitial ad inside a host activity. create() checks the shared
 * InterstitialAdViewImpl.current, sizes the window, picks a theme and builds a FrameLayout
 * container; bindAdView then takes the first fresh entry from the ad queue, rebinds its context,
 * locks orientation and sizes its view. resume, pause and destroy pass the activity's lifecycle on
 * to the bound controller's video view and to the interstitial. updateContentView replaces the
 * shown view when the controller's displayable changes. The other methods rely on the container
 * and adView set during create, and the activity finishes whenever no usable ad is found.
 */
package com.zj.zjdsp.ad.internal.activity;

import android.app.Activity;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.AdActivity;
import com.zj.zjdsp.ad.internal.AdSettings;
import com.zj.zjdsp.ad.internal.utilities.HaoboLog;
import com.zj.zjdsp.ad.internal.utilities.ViewUtil;
import com.zj.zjdsp.ad.internal.video.AdVideoView;
import com.zj.zjdsp.ad.internal.view.AdViewController;
import com.zj.zjdsp.ad.internal.view.AdViewEntry;
import com.zj.zjdsp.ad.internal.view.Displayable;
import com.zj.zjdsp.ad.internal.view.InterstitialAdViewImpl;
import com.zj.zjdsp.ad.utils.log.LogUtil;

/**
 * Util class for AdActivity, which make AdActivity only refers to the life cycle of Activity.
 */
public class AdActivityDelegate implements AdActivity.AdActivityImplementation {
    private final Activity activity;
    private FrameLayout container;
    /**
     * Set only in bindAdView from the polled entry, so while it stays null the resume, pause and
     * destroy handlers skip the controller and the interstitial.
     */
    private AdViewController adView;
    private InterstitialAdViewImpl interstitialAdView;
    /**
     * Reference time for the age check in bindAdView, read from the intent's "TIME" extra.
     */
    private long startTime;
    /**
     * The displayable currently attached to the container; updateContentView compares against it
     * by identity.
     */
    private Displayable contentView;

    public AdActivityDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Handle the oncreate event in the AdActivity
     */
    @Override
    public void create() {
        // Without the shared interstitial or its queue there is nothing to show, so the activity
        // closes at once.
        if (InterstitialAdViewImpl.current == null || InterstitialAdViewImpl.current.getAdQueue() == null) {
            this.activity.finish();
            return;
        }

        // peek leaves the entry queued; bindAdView polls the queue itself and may skip this head
        // if it is stale.
        AdViewEntry adData = InterstitialAdViewImpl.current.getAdQueue().peek();

        if (adData == null || adData.getAdView() == null) {
            this.activity.finish();
        } else {
            try {
                Window win = this.activity.getWindow();
                LayoutParams winParams = win.getAttributes();
                winParams.width = LayoutParams.MATCH_PARENT;
                winParams.height = LayoutParams.MATCH_PARENT;
                win.setAttributes(winParams);
                AdViewController adView = adData.getAdView();
                if (adView.isDialogStyle()) {
                    activity.setTheme(R.style.JXAdDialogStyle);
                } else {
                    activity.setTheme(R.style.JXAdDialogStyleTran);
                }

                // In full-screen mode the black theme is set after the dialog theme, so it is the
                // one applied.
                if (adView.isFullScreen()) {
                    activity.setTheme(R.style.JXAdTheme_Black);
                    ViewUtil.hideSystemTitleBarUI(activity);
                }

                //set new layout after theme
                container = new FrameLayout(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                container.setLayoutParams(params);
                this.activity.setContentView(container);

                // If the extra is missing, the current time is used, so queued entries are aged
                // against the moment of creation.
                startTime = activity.getIntent().getLongExtra("TIME", System
                        .currentTimeMillis());
                bindAdView(InterstitialAdViewImpl.current);
            } catch (Exception e) {
                LogUtil.error("JXAd", "An Exception Caught", e);
                this.activity.finish();
            }
        }

    }


    /**
     * Handle the on resume event in AdActivity.
     */
    @Override
    public void resume() {
        if (adView != null) {
            if (adView.videoView != null) {
                adView.videoView.resume();
            }

            if (interstitialAdView != null) {
                interstitialAdView.onResumeLifeCycle();
            }
        }
    }

    /**
     * Handle the on pause event in AdActivity.
     */
    @Override
    public void pause() {
        if (adView != null) {
            if (adView.videoView != null) {
                adView.videoView.pause();
            }

            if (interstitialAdView != null) {
                interstitialAdView.onPauseLifeCycle();
            }
        }
    }

    /**
     * Handle the on destroy event in AdActivity.
     */
    @Override
    public void destroy() {
        if (adView != null) {
            ViewUtil.removeChildFromParent(adView.containerLayout);
            adView.destroy();
            if (adView.videoView != null) {
                adView.videoView.release();
            }
        }

        if (interstitialAdView != null) {
            interstitialAdView.setAdImplementation(null);
            interstitialAdView.onDestroyLifeCycle();
            interstitialAdView.destroy();
            interstitialAdView = null;
        }

        // Destroy also finishes the host activity after releasing the video view and unhooking the
        // interstitial.
        this.activity.finish();
    }

    @Override
    public void backPressed() {
        return;
    }

    private void bindAdView(InterstitialAdViewImpl ad) {
        this.interstitialAdView = ad;
        if (this.interstitialAdView == null) {
            return;
        }

        // Registers this delegate with the interstitial; destroy clears the link again with null
        // before destroying it.
        this.interstitialAdView.setAdImplementation(this);
        container.setBackgroundColor(interstitialAdView.getBackgroundColor());
        container.removeAllViews();

        // Empties the interstitial's current parent so its views can be placed again.
        if (interstitialAdView.getParent() != null) {
            ((ViewGroup) interstitialAdView.getParent()).removeAllViews();
        }


        // Drop queued ads that are too old or stamped in the future.
        AdViewEntry poped;
        // poll removes each checked entry, so stale ones are discarded for good. With adMaxAge
        // 10000 and startTime 50000, an entry stamped 38000 (age 12000) or 51000 (age -1000) is
        // dropped, while one stamped 45000 (age 5000) ends the loop.
        do {
            poped = interstitialAdView.getAdQueue().poll();
            if (poped != null) {
                if (startTime - poped.getTime() > AdSettings.adMaxAge
                        || startTime - poped.getTime() < 0) {
                    HaoboLog.w(HaoboLog.baseLogTag, HaoboLog
                            .getString(R.string.too_old));
                } else {
                    break;
                }
            } else {
                break;
            }
        } while (true);

        if (poped == null || poped.getAdView() == null) {
            // No fresh ad is left to show, so the screen closes rather than stay blank.
            this.activity.finish();
            return;
        }

        adView = poped.getAdView();
        // The ad's views are pointed at this activity as their base context; the video view's
        // context is rebased the same way.
        if (adView.getAdContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) adView.getAdContext()).setBaseContext(activity);
            if (adView.videoView != null) {
                ((MutableContextWrapper) adView.videoView.getContext()).setBaseContext(activity);
            }
        }

        // Orientation is locked unless the creative is exactly 1 by 1 or the device is already in
        // landscape.
        if ((adView.getCreativeWidth() != 1 || adView.getCreativeHeight() != 1)
                && activity.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {
            // Stays 0 if the lookup fails, which passes the check below, so the lock still goes
            // ahead.
            int targetSdkVersion = 0;
            try {
                targetSdkVersion = interstitialAdView.getAdParameters().getContext().getApplicationInfo().targetSdkVersion;
            } catch (Exception e) {
                LogUtil.error("JXAd", "An Exception Caught", e);
            }

            // The lock is skipped only when the app targets above API 26 and the device runs
            // exactly API 26.
            if (targetSdkVersion <= Build.VERSION_CODES.O || Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                AdActivity.lockOrientation(activity, adView.getOrientation());
            } else {
                Log.d("JXAd", "Only fullscreen activities can request orientation");
            }
        }

        contentView = adView.getDisplayable();
        if (adView.isFullScreen()) {
            // Full-screen ads fill the container regardless of creative size.
            container.addView(adView.getDisplayable().getView(), new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                    Gravity.CENTER));
        } else {
            // black background when a video is present
            if (adView.videoView != null) {
                container.setBackgroundColor(Color.BLACK);
            }
            int currentWidth, currentHeight;
            // A landscape request swaps creative width and height before scaling; a 320x480
            // creative with scales 2.0 and 1.5 becomes 960x480 in landscape and 640x720 otherwise.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                currentWidth = (int) (adView.getCreativeHeight() * AdSettings.getInstance().widthScale);
                currentHeight = (int) (adView.getCreativeWidth() * AdSettings
                        .getInstance().heightScale);
            } else {
                currentWidth = (int) (adView.getCreativeWidth() * AdSettings.getInstance().widthScale);
                currentHeight = (int) (adView.getCreativeHeight() * AdSettings
                        .getInstance().heightScale);
            }

            // Widths beyond the screen, or zero and negative ones, fall back to the full screen
            // width; the height below is clamped the same way.
            if (currentWidth > ViewUtil.getScreenWidth(adView.getAdContext())
                    || currentWidth <= 0) {
                currentWidth = ViewUtil.getScreenWidth(adView.getAdContext());
            }

            if (currentHeight > ViewUtil.getScreenHeight(adView.getAdContext())
                    || currentHeight <= 0) {
                currentHeight = ViewUtil.getScreenHeight(adView.getAdContext());
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(currentWidth,
                    currentHeight, Gravity.CENTER);

            container.addView(adView.getDisplayable().getView(), lp);
            // The same params are also set on the container itself, so it takes the ad's computed
            // size.
            container.setLayoutParams(lp);
        }

        // The displayable is told it is shown only after its view is attached.
        contentView.onDisplayed();
    }

    /**
     * Called after binding to swap in a new displayable from the controller; both branches add the
     * new view filling the container.
     */
    public void updateContentView() {
        // Does nothing until bindAdView has set a controller.
        if (adView == null) {
            return;
        }

        Displayable newContentView = adView.getDisplayable();
        if (newContentView != contentView) {
            container.removeView(contentView.getView());
            if (newContentView instanceof AdVideoView) {
                container.addView(newContentView.getView(), new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                container.addView(newContentView.getView(), new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
            contentView = newContentView;
            newContentView.onDisplayed();
        }
    }
}
