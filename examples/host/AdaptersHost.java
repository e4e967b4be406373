package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velrilio.android.demo.natives.NativeAdDemoRender;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.custom.WMCustomAdapterBase;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.tb.ZJCustomAdapterProxy;
import com.zj.zjsdk.tb.ZJCustomBannerAd;
import com.zj.zjsdk.tb.ZJCustomInterstitialAd;
import com.zj.zjsdk.tb.ZJCustomNativeAd;
import com.zj.zjsdk.tb.ZJCustomRewardedAd;
import com.zj.zjsdk.tb.ZJCustomSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The mediation SDK's side of the ad network adapters: it initialises the network, then loads
 * (and shows where the type shows) each kind of ad, reports a won and a lost auction to each, and
 * prints every call… the adapters make.
 */
@RunWith(RobolectricTestRunner.class)
public class AdaptersHost {

    /** The mediation SDK's bidding-result entry point, which every adapter has. */
    private interface Bidding {
        void notifyBiddingResult(boolean isWin, String price, Map<String, Object> extra);
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(page);
        WindMillAd.setUserId("user-1");
        WindMillAd.sharedAds().init(app, new WMAdConfig(new WMCustomController()));
        ZjSdk.setTestEcpm(150, 120);
        System.out.println("network eCPMs set to 150 (first ad of a load), 120 (the rest)");

        ZJCustomAdapterProxy proxy = hear(new ZJCustomAdapterProxy(), "init", 1);
        proxy.initializeADN(app, server(null, "{\"appId\":\"demo-app\",\"zj_channel\":\"demo\"}"));
        idle(0);

        ZJCustomBannerAd banner = hear(new ZJCustomBannerAd(), "banner", 1);
        banner.loadAd(activity, new HashMap<>(), server("banner-1", "{\"adSize\":\"320x50\"}"));
        idle(0);
        bid("banner", banner::notifyBiddingResult);
        page.addView(banner.getBannerView());

        ZJCustomInterstitialAd interstitial = hear(new ZJCustomInterstitialAd(), "interstitial", 1);
        interstitial.loadAd(activity, new HashMap<>(), server("interstitial-1", "{\"volume\":\"1\"}"));
        idle(0);
        bid("interstitial", interstitial::notifyBiddingResult);
        interstitial.showAd(activity, new HashMap<>(), new HashMap<>());

        ZJCustomNativeAd express = hear(new ZJCustomNativeAd(), "express feed", 2);
        express.loadAd(activity, new HashMap<>(), server("feed-1", ""));
        idle(0);
        bid("express feed", express::notifyBiddingResult);
        // What the app does with a feed ad it is handed: an express ad renders its own view.
        WMNativeAdData expressAd = express.getNativeAdDataList().get(0);
        expressAd.render();
        page.addView(expressAd.getExpressAdView());

        ZJCustomNativeAd selfRender = hear(new ZJCustomNativeAd(), "self-render feed", 2);
        selfRender.loadAd(activity, new HashMap<>(), server("feed-2", "{\"isExpressAd\":false}"));
        idle(0);
        bid("self-render feed", selfRender::notifyBiddingResult);
        // ...and a self-render ad is built with the app's render.
        WMNativeAdContainer container = new WMNativeAdContainer(activity);
        selfRender.getNativeAdDataList().get(0).connectAdToView(activity, container, new NativeAdDemoRender());
        page.addView(container);

        ZJCustomRewardedAd rewarded = hear(new ZJCustomRewardedAd(), "rewarded", 1);
        rewarded.loadAd(activity, new HashMap<>(), server("reward-1", null));
        idle(0);
        bid("rewarded", rewarded::notifyBiddingResult);
        rewarded.showAd(activity, new HashMap<>(), new HashMap<>());
        idle(3);

        FrameLayout splashBox = new FrameLayout(activity);
        page.addView(splashBox);
        Map<String, Object> size = new HashMap<>();
        size.put("ad_key_width", 320);
        size.put("ad_key_height", 480);
        ZJCustomSplashAd splash = hear(new ZJCustomSplashAd(), "splash", 1);
        splash.loadAd(activity, splashBox, size, server("splash-1", null));
        idle(0);
        bid("splash", splash::notifyBiddingResult);
        splash.showAd(activity, splashBox, new HashMap<>());
        idle(0);
    }

    /** Sets what the host tells an adapter (client-side bidding) and prints each call… it makes. */
    private static <T extends WMCustomAdapterBase> T hear(T adapter, String name, int adCount) {
        adapter.setHostSettings(1, 1, "user-1", adCount, null, (method, args) -> {
            StringBuilder line = new StringBuilder(name + ": " + method);
            for (Object arg : args) {
                line.append(' ').append(arg instanceof List ? ((List<?>) arg).size() + " ads"
                        : arg instanceof WMNativeAdData ? arg.getClass().getSimpleName() : arg);
            }
            System.out.println(line);
        });
        return adapter;
    }

    /** Reports the auction: won at 150 over a 120 bid, then lost to a 200 bid. */
    private static void bid(String name, Bidding adapter) {
        Map<String, Object> won = new HashMap<>();
        won.put("loss_ecpm", "120");
        won.put("loser_channel", "13");
        adapter.notifyBiddingResult(true, "150", won);
        Map<String, Object> lost = new HashMap<>();
        lost.put("reason", "201");
        lost.put("winner_channel", "16");
        lost.put("material_type", "2");
        adapter.notifyBiddingResult(false, "200", lost);
        System.out.println(name + ": host reported a win at 150 (next 120) and a loss to 200");
    }

    private static Map<String, Object> server(String placementId, String customInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("placementId", placementId);
        params.put("custom_info", customInfo);
        return params;
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
