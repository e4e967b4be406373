package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.os.Looper;
import android.view.View;

import com.zj.zjdsp.ad.AdActivity;
import com.zj.zjdsp.ad.internal.AdSettings;
import com.zj.zjdsp.ad.internal.view.AdViewController;
import com.zj.zjdsp.ad.internal.view.AdViewEntry;
import com.zj.zjdsp.ad.internal.view.InterstitialAdViewImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The DSP SDK's side: queue two loaded ads on the current interstitial, then open its screen. */
@RunWith(RobolectricTestRunner.class)
public class DspInterstitialHost {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        InterstitialAdViewImpl interstitial = new InterstitialAdViewImpl(app);
        interstitial.setBackgroundColor(0x80000000);
        AdViewController stale = new AdViewController(new MutableContextWrapper(app), 300, 250);
        AdViewController fresh = new AdViewController(new MutableContextWrapper(app), 300, 250);
        interstitial.getAdQueue().add(new AdViewEntry(stale, now - AdSettings.adMaxAge - 60000));
        interstitial.getAdQueue().add(new AdViewEntry(fresh, now - 2000));
        InterstitialAdViewImpl.current = interstitial;
        System.out.println("queued: stale ad (loaded " + (AdSettings.adMaxAge / 1000 + 60)
                + " s ago), fresh ad (loaded 2 s ago); adMaxAge " + AdSettings.adMaxAge / 1000 + " s");

        Intent intent = new Intent(app, AdActivity.class).putExtra("TIME", now);
        ActivityController<AdActivity> screen = Robolectric.buildActivity(AdActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        AdActivity activity = screen.get();
        View shown = fresh.containerLayout;
        System.out.println("shown: " + (shown.isShown() ? "fresh ad" : "nothing") + ", "
                + shown.getWidth() + "x" + shown.getHeight() + " px on a "
                + app.getResources().getDisplayMetrics().widthPixels + "x"
                + app.getResources().getDisplayMetrics().heightPixels + " px screen");
        System.out.println("theme: " + app.getResources().getResourceEntryName(shadowOf(activity).callGetThemeResId())
                + ", requested orientation: " + activity.getRequestedOrientation() + " (1 = portrait)");
        System.out.println("queue left: " + interstitial.getAdQueue().size() + " ads; stale ad "
                + (stale.events.isEmpty() ? "dropped unshown" : "shown"));
        System.out.println("fresh ad: " + fresh.events + ", interstitial: " + interstitial.events);

        screen.pause();
        System.out.println("paused: interstitial " + interstitial.events);
        screen.resume();
        System.out.println("resumed: interstitial " + interstitial.events);
        activity.onBackPressed();
        System.out.println("back pressed: screen finishing " + activity.isFinishing());

        ArrayList<View> close = new ArrayList<>();
        shown.findViewsWithText(close, "×", View.FIND_VIEWS_WITH_TEXT);
        close.get(0).performClick();
        System.out.println("close (×) clicked: screen finishing " + activity.isFinishing());
        screen.pause().stop().destroy();
        System.out.println("destroyed: fresh ad " + fresh.events + ", attached " + (shown.getParent() != null)
                + "; interstitial " + interstitial.events + ", still current " + (InterstitialAdViewImpl.current != null));
    }
}
