/*
 * Drives AdActivity through Robolectric with ads placed in the queue of
 * InterstitialAdViewImpl.current, the static the activity takes its ads from. queue() adds an
 * AdViewController stamped at NOW minus an age, and launch() starts the activity with the extra
 * "TIME" set to NOW. Ages are therefore judged against a fixed instant, not the clock. The
 * controllers, video views and interstitial each record lifecycle calls in an events list, and the
 * tests compare these lists in order.
 */
package com.zj.zjdsp.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjdsp.R;
import com.zj.zjdsp.ad.internal.AdSettings;
import com.zj.zjdsp.ad.internal.activity.AdActivityDelegate;
import com.zj.zjdsp.ad.internal.video.AdVideoView;
import com.zj.zjdsp.ad.internal.view.AdViewController;
import com.zj.zjdsp.ad.internal.view.AdViewEntry;
import com.zj.zjdsp.ad.internal.view.InterstitialAdViewImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Queue;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    /**
     * The fixed launch time. Entries are stamped relative to it, so an age of adMaxAge is exactly
     * that old.
     */
    private static final long NOW = 1_000_000_000L;
    private Application app;
    private InterstitialAdViewImpl interstitial;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        interstitial = new InterstitialAdViewImpl(app);
        // Each test installs a fresh interstitial with an empty queue. The finishing cases below
        // replace it with null or with a subclass.
        InterstitialAdViewImpl.current = interstitial;
        // Reset because laysOutByStyleSizeAndScreen changes the scales, and dialog sizes are
        // multiplied by them.
        AdSettings.getInstance().widthScale = 1f;
        AdSettings.getInstance().heightScale = 1f;
    }

    private AdViewController queue(int width, int height, long age) {
        // The ad is built before any activity exists, so it gets a MutableContextWrapper over the
        // application.
        AdViewController ad = new AdViewController(new MutableContextWrapper(app), width, height);
        // A negative age stamps the entry after the launch time.
        interstitial.getAdQueue().add(new AdViewEntry(ad, NOW - age));
        return ad;
    }

    private ActivityController<AdActivity> launch() {
        Intent intent = new Intent(app, AdActivity.class).putExtra("TIME", NOW);
        return Robolectric.buildActivity(AdActivity.class, intent).setup();
    }

    private static ViewGroup.LayoutParams size(AdViewController ad) {
        return ad.getDisplayable().getView().getLayoutParams();
    }

    @Test
    public void showsFirstAdWithinAgeWindowAndFinishesWithoutOne() {
        // The first launch must skip the future entry and the one older than adMaxAge, show the
        // entry exactly adMaxAge old, and leave only the newest queued. So the age bound is
        // inclusive, and rejected entries are removed rather than kept.
        AdViewController future = queue(300, 250, -1);
        AdViewController old = queue(300, 250, AdSettings.adMaxAge + 1);
        AdViewController oldest = queue(300, 250, AdSettings.adMaxAge);
        AdViewController newest = queue(300, 250, 0);
        assertFalse(launch().get().isFinishing());
        assertEquals(Arrays.asList("displayed"), oldest.events);
        assertTrue(future.events.isEmpty() && old.events.isEmpty() && newest.events.isEmpty());
        assertEquals(1, interstitial.getAdQueue().size());
        assertTrue(oldest.containerLayout.isShown());
        // The second launch takes the newest entry, the only one left.
        launch();
        assertEquals(Arrays.asList("displayed"), newest.events);

        assertTrue(launch().get().isFinishing()); // empty queue
        queue(300, 250, AdSettings.adMaxAge + 1);
        assertTrue(launch().get().isFinishing()); // only a stale entry
        interstitial.getAdQueue().add(new AdViewEntry(null, NOW));
        assertTrue(launch().get().isFinishing()); // entry without an ad
        // A current interstitial whose queue is null, and no current interstitial at all, must
        // also just finish the activity.
        InterstitialAdViewImpl.current = new InterstitialAdViewImpl(app) {
            @Override
            public Queue<AdViewEntry> getAdQueue() {
                return null;
            }
        };
        assertTrue(launch().get().isFinishing());
        InterstitialAdViewImpl.current = null;
        assertTrue(launch().get().isFinishing());
    }

    @Test
    public void laysOutByStyleSizeAndScreen() {
        AdViewController full = queue(300, 250, 0);
        // Full screen wins over dialog style: the black theme is used and the view fills the
        // parent both ways.
        full.setFullScreen(true);
        full.setDialogStyle(true);
        AdActivity activity = launch().get();
        assertEquals(R.style.JXAdTheme_Black, (int) shadowOf(activity).callGetThemeResId());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, size(full).width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, size(full).height);

        // With scales 2 and 0.5, a 100x80 dialog ad lays out at 100*2=200 by 80*0.5=40. Its
        // container takes the interstitial's red background, and the container and the view share
        // one LayoutParams object.
        interstitial.setBackgroundColor(Color.RED);
        AdViewController dialog = queue(100, 80, 0);
        dialog.setDialogStyle(true);
        AdSettings.getInstance().widthScale = 2f;
        AdSettings.getInstance().heightScale = 0.5f;
        activity = launch().get();
        assertEquals(R.style.JXAdDialogStyle, (int) shadowOf(activity).callGetThemeResId());
        assertEquals(200, size(dialog).width);
        assertEquals(40, size(dialog).height);
        View container = (View) dialog.containerLayout.getParent();
        assertEquals(Color.RED, ((ColorDrawable) container.getBackground()).getColor());
        assertSame(size(dialog), container.getLayoutParams());

        AdSettings.getInstance().widthScale = 1f;
        AdSettings.getInstance().heightScale = 1f;
        // A video ad asking for landscape gets the translucent dialog theme and a landscape lock.
        // Its 150x400 swaps to 400x150 with the width capped at 320. Its container is black even
        // though the interstitial's background is still red.
        AdViewController video = queue(150, 400, 0);
        video.videoView = new AdVideoView(video.getAdContext());
        video.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        activity = launch().get();
        assertEquals(R.style.JXAdDialogStyleTran, (int) shadowOf(activity).callGetThemeResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(320, size(video).width); // swapped, 400 clamped to the 320 px screen
        assertEquals(150, size(video).height);
        container = (View) video.containerLayout.getParent();
        assertEquals(Color.BLACK, ((ColorDrawable) container.getBackground()).getColor());

        // A zero width and a negative height fall back to 320 by 470.
        AdViewController empty = queue(0, -5, 0);
        launch();
        assertEquals(320, size(empty).width);
        assertEquals(470, size(empty).height);
    }

    @Test
    public void locksOrientationUnlessOneByOneOrLandscape() {
        // A plain 300x250 ad on a portrait screen locks to portrait. A 1x1 ad asking for landscape
        // leaves the orientation unspecified and keeps its 1 px width.
        queue(300, 250, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, launch().get().getRequestedOrientation());
        AdViewController pixel = queue(1, 1, 0);
        pixel.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launch().get().getRequestedOrientation());
        assertEquals(1, size(pixel).width);
        // On a landscape screen, even a portrait ad leaves the orientation unspecified.
        RuntimeEnvironment.setQualifiers("+land");
        queue(300, 250, 0).setOrientation(Configuration.ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, launch().get().getRequestedOrientation());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // lockOrientation maps landscape and portrait to the matching screen orientation. For
        // ORIENTATION_UNDEFINED it leaves the current request as it was.
        AdActivity.lockOrientation(activity, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AdActivity.lockOrientation(activity, Configuration.ORIENTATION_UNDEFINED);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        AdActivity.lockOrientation(activity, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void lifecycleReachesVideoAndInterstitialAndBackIsIgnored() {
        AdViewController ad = queue(300, 250, 0);
        AdVideoView video = new AdVideoView(ad.getAdContext());
        ad.videoView = video;
        ActivityController<AdActivity> screen = launch();
        // Back must not finish the activity while an ad is shown.
        screen.get().onBackPressed();
        assertFalse(screen.get().isFinishing());
        // setup() has already resumed once, so after pause, resume, pause, stop and destroy the
        // video sees two resume/pause pairs and then release. Stop adds nothing to any list.
        // Destroy unlinks and destroys the interstitial, destroys the ad, detaches its container
        // and leaves the activity finishing.
        screen.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("resume", "pause", "resume", "pause", "release"), video.events);
        assertEquals(Arrays.asList("link", "resume", "pause", "resume", "pause", "unlink",
                "destroyLifeCycle", "destroy"), interstitial.events);
        assertEquals(Arrays.asList("displayed", "destroy"), ad.events);
        assertNull(ad.containerLayout.getParent());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void updateContentViewSwapsOnlyAChangedDisplayable() {
        AdViewController ad = queue(300, 250, 0);
        launch();
        // The activity's delegate is reached through the interstitial's implementation.
        AdActivityDelegate delegate = (AdActivityDelegate) interstitial.getAdImplementation();
        ViewGroup container = (ViewGroup) ad.containerLayout.getParent();
        // Updating with an unchanged displayable must keep the container in place and not display
        // the ad a second time.
        delegate.updateContentView();
        assertSame(container, ad.containerLayout.getParent());
        assertEquals(Arrays.asList("displayed"), ad.events);

        AdVideoView video = new AdVideoView(ad.getAdContext());
        // Once a new displayable is set, the update detaches the old container layout, places the
        // video in the same container and marks it displayed.
        ad.setDisplayable(video);
        delegate.updateContentView();
        assertNull(ad.containerLayout.getParent());
        assertSame(container, video.getParent());
        assertEquals(Arrays.asList("displayed"), video.events);
    }
}
