package host;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.velrilio.mtg.MintegralNBAdapter;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.PlaceholderAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for MintegralNBAdapter: loads it in its three bidding modes, reports a won and a lost
 * client bid, then shows, clicks and closes each banner, printing the adapter's calls, the network's
 * tracked events and the bid notices sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MintegralNBHost {

    private Activity activity;
    private LinearLayout page;

    @Test
    public void run() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        WindMillAd.sharedAds().init(activity, null);

        show("client bid (won)", 1, null, true);
        show("client bid (lost)", 1, null, false);
        show("header bidding", 0, "hb-response-from-host", null);
        show("plain", 2, null, null);
        System.out.println("bid notices sent: " + BidResponsed.getSentNotices());
    }

    private void show(String name, int biddingType, String hbResponse, Boolean bidResult) {
        System.out.println("--- " + name + " (bidding type " + biddingType + ")");
        MintegralNBAdapter adapter = new MintegralNBAdapter();
        adapter.setHostSettings(biddingType, 18, "host-user", 1, hbResponse,
                (method, args) -> System.out.println(name + ": " + method + Arrays.toString(args)));
        Map<String, Object> local = new HashMap<>();
        local.put("ad_key_width", 320);
        local.put("ad_key_height", 60);
        Map<String, Object> server = new HashMap<>();
        server.put("placementId", "host-placement");
        server.put("unitId", "host-unit-" + biddingType);
        adapter.loadAd(activity, local, server);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(name + ": isReady=" + adapter.isReady());
        if (bidResult != null) {
            adapter.notifyBiddingResult(bidResult, bidResult ? "12.5" : "8.0", new HashMap<>());
        }
        View banner = adapter.getBannerView();
        if (banner == null) {
            return;
        }
        page.addView(banner);
        banner.performClick();
        banner.findViewWithTag(PlaceholderAd.CLOSE_TAG).performClick();
        System.out.println(name + ": banner in page after close: " + (banner.getParent() != null));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sigmob")) {
            if (item.msg.contains(" track ")) {
                System.out.println(name + ": " + item.msg);
            }
        }
        ShadowLog.clear();
        adapter.destroyAd();
    }
}
