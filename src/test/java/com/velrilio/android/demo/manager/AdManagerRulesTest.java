/*
 * Checks two rules of the ad managers on a bare Activity, advancing the paused main looper by
 * hand. A rewarded load grants at most one reward, either from the 5 s timer or from an earlier
 * close. A native width of 0 is replaced by the screen width in dp.
 */
package com.velrilio.android.demo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.FrameLayout;

import com.velrilio.sdk.base.PlaceholderAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerRulesTest {

    /**
     * A plain Activity, so the managers run apart from the app's screens.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private int grants;

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void rewardIsGrantedOncePerLoadByTimerOrClose() {
        RewardAdManager manager = new RewardAdManager(activity);
        manager.setVideoAdPlayListener(() -> grants++);

        manager.loadRewardAd("reward", "u1");
        // idleFor(0) runs the posted load and show without moving the clock.
        idleFor(0);        // loaded and shown
        idleFor(4800);
        assertEquals(0, grants);
        // 4800 plus 400 passes the 5000 ms mark, so the timer has granted exactly once. The later
        // play end and close add nothing.
        idleFor(400);      // the 5 s timer
        assertEquals(1, grants);
        idleFor(20000);    // the video's play end, then its close
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag(PlaceholderAd.CLOSE_TAG).performClick();
        assertEquals(1, grants);

        manager.loadRewardAd("reward", "u1");
        idleFor(0);
        idleFor(1000);
        Dialog second = ShadowDialog.getLatestDialog();
        // This close at 1 s comes before the timer, so it grants, and the timer then grants
        // nothing more.
        second.findViewById(android.R.id.content).findViewWithTag(PlaceholderAd.CLOSE_TAG).performClick();
        assertEquals(2, grants);
        idleFor(20000);
        assertEquals(2, grants);
    }

    @Test
    @Config(qualifiers = "w411dp-h800dp-xxhdpi")
    public void nativeWidthZeroMeansScreenWidthInDp() {
        new NativeAdManager(activity, new FrameLayout(activity)).loadNativeAd("native", "u1", 0, 0);
        idleFor(0);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ad_key_width=411")));
    }
}
