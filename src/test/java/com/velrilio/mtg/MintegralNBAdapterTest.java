/*
 * Checks MintegralNBAdapter's load, banner display, tracking, bid notices and destroy under
 * Robolectric. load() builds each adapter with a host callback that records only the called
 * method's name in calls. It passes the size through local extras and the ids through server
 * extras, then idles the main looper so posted callbacks are in calls before any assertion.
 * Tracking is read back from log lines under the "sigmob" tag, and bid notices from
 * BidResponsed.getSentNotices(). setUp clears both, so every test starts from zero.
 */
package com.velrilio.mtg;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.PlaceholderAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MintegralNBAdapterTest {

    /**
     * Host callback names in the order the adapter made them. load() empties the list, so after a
     * load it holds only that load's outcome.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindMillAd.sharedAds().init(activity, null);
        BidResponsed.getSentNotices().clear();
        ShadowLog.clear();
    }

    /**
     * Context, hbResponse or unitId may be null or empty to drive the failure paths. A width and
     * height of 0 ask for the default banner size.
     */
    private MintegralNBAdapter load(Context context, int biddingType, String hbResponse, String unitId,
                                    int width, int height) {
        calls.clear();
        MintegralNBAdapter adapter = new MintegralNBAdapter();
        // The 7 is the channel id that tracked() matches in log lines. hbResponse is the host bid
        // response, which bidding type 0 cannot load without.
        adapter.setHostSettings(biddingType, 7, "user", 1, hbResponse, (method, args) -> calls.add(method));
        Map<String, Object> local = new HashMap<>();
        local.put("ad_key_width", width);
        local.put("ad_key_height", height);
        Map<String, Object> server = new HashMap<>();
        server.put("placementId", "p1");
        server.put("unitId", unitId);
        adapter.loadAd(context, local, server);
        // Runs whatever the adapter posted to the main looper, so its callbacks are in calls
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    /**
     * Counts tracker lines for one event by prefix. Because the prefix includes channelId=7, lines
     * for any other channel are not counted.
     */
    private int tracked(String event) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sigmob")) {
            if (item.msg.startsWith("MintegralNBTracker track " + event + " channelId=7")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void loadsInEachBiddingModeAsABannerOfTheAskedSize() {
        // Bidding types 1, 0 and 2, each with a host response and a 300x60 size, must each give
        // one callLoadSuccess and a banner whose layout params are those sizes passed through
        // PlaceholderAd.dp.
        for (int biddingType : new int[]{1, 0, 2}) {
            MintegralNBAdapter adapter = load(activity, biddingType, "hb-response", "u1", 300, 60);
            assertEquals(Collections.singletonList("callLoadSuccess"), calls);
            assertTrue(adapter.isReady());
            assertEquals(PlaceholderAd.dp(activity, 300), adapter.getBannerView().getLayoutParams().width);
            assertEquals(PlaceholderAd.dp(activity, 60), adapter.getBannerView().getLayoutParams().height);
        }
        // With 0x0 requested and no host response in type 2, the banner falls back to 320 by 50
        // dp.
        View banner = load(activity, 2, null, "u1", 0, 0).getBannerView();
        assertEquals(PlaceholderAd.dp(activity, 320), banner.getLayoutParams().width);
        assertEquals(PlaceholderAd.dp(activity, 50), banner.getLayoutParams().height);
    }

    @Test
    public void loadFailsWithoutContextIdsOrHostResponse() {
        // load() clears calls each time, so each comparison sees only the preceding load. A null
        // context, an empty unitId in type 1, and an empty host response in type 0 must each give
        // exactly one callLoadFail.
        List<String> fail = Collections.singletonList("callLoadFail");
        load(null, 2, null, "u1", 0, 0);
        assertEquals(fail, calls);
        assertFalse(load(activity, 1, null, "", 0, 0).isReady());
        assertEquals(fail, calls);
        assertFalse(load(activity, 0, "", "u1", 0, 0).isReady());
        assertEquals(fail, calls);
    }

    @Test
    public void bannerReportsShowClickAndCloseAndTracksThem() {
        FrameLayout page = new FrameLayout(activity);
        activity.setContentView(page);
        // Only types 0 and 2 are driven here. Calls and logs are cleared after the load, so the
        // comparisons cover just attach, click and close.
        for (int biddingType : new int[]{0, 2}) {
            View banner = load(activity, biddingType, "hb-response", "u1", 0, 0).getBannerView();
            calls.clear();
            ShadowLog.clear();

            // Attaching to the page gives callBannerAdShow and one impression track. The close-tag
            // click then reports closing and must detach the banner from the page.
            page.addView(banner);
            banner.performClick();
            banner.findViewWithTag(PlaceholderAd.CLOSE_TAG).performClick();

            assertEquals(Arrays.asList("callBannerAdShow", "callBannerAdClick", "callBannerAdClosed"), calls);
            assertEquals(1, tracked("impression"));
            assertEquals(1, tracked("click"));
            assertNull(banner.getParent());
        }
    }

    @Test
    public void bidResultSendsTheNoticeOnlyAfterABid() {
        // Only the type 1 loads send notices: "win" for the winner and "loss (price not highest)"
        // for the loser, each keyed by its own bid token and in call order. The type 0 adapter's
        // win and loss send nothing.
        MintegralNBAdapter won = load(activity, 1, null, "u1", 0, 0);
        won.notifyBiddingResult(true, "12", new HashMap<>());
        MintegralNBAdapter lost = load(activity, 1, null, "u1", 0, 0);
        lost.notifyBiddingResult(false, "8", new HashMap<>());
        MintegralNBAdapter noBid = load(activity, 0, "hb-response", "u1", 0, 0);
        noBid.notifyBiddingResult(true, "12", new HashMap<>());
        noBid.notifyBiddingResult(false, "8", new HashMap<>());

        assertEquals(Arrays.asList("win " + won.bidResponse.getBidToken(),
                "loss (price not highest) " + lost.bidResponse.getBidToken()), BidResponsed.getSentNotices());
    }

    @Test
    public void destroyDropsCampaignAndView() {
        // After destroyAd the adapter must report not ready and return no banner view.
        MintegralNBAdapter adapter = load(activity, 2, null, "u1", 0, 0);
        adapter.destroyAd();
        assertFalse(adapter.isReady());
        assertNull(adapter.getBannerView());
    }
}
