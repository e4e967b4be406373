/*
 * Drives the ZJ custom adapters for init, banner, interstitial, native, rewarded and splash ads as
 * a WindMill host would, under Robolectric, and checks what each reports back. Every adapter is
 * set up through host(), whose callback writes each host call as one text line into calls.
 * Assertions read that log through calls(), which idles the main looper first and clears the log
 * afterwards, so each comparison covers only what happened since the previous one. App-side native
 * listener calls go to events, and ZjSdk.setTestEcpm picks the prices the loads bid with.
 */
package com.zj.zjsdk.tb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.velrilio.sdk.base.PlaceholderAd.BODY_TAG;
import static com.velrilio.sdk.base.PlaceholderAd.CLOSE_TAG;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrilio.android.demo.natives.NativeAdDemoRender;
import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomAdapterBase;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.zj.zjsdk.ZjCustomController;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.api.v2.rewarded.ZJRewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import xixiwenda.com.R;

@RunWith(RobolectricTestRunner.class)
public class ZJCustomAdaptersTest {

    private final List<String> calls = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private FrameLayout page;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        page = new FrameLayout(activity);
        activity.setContentView(page);
        // Drops any controller that an earlier test's init bridged into ZjCustomController.
        ZjCustomController.getInstance().setCustomController(null);
    }

    @Test
    public void initStartsTheSdk() {
        Answers answers = new Answers();
        // The config carries Answers for device queries. The user id, age and personalised-ads
        // switch set here must show up in ZjSdk after init.
        WindMillAd.sharedAds().init(activity, new WMAdConfig(answers));
        WindMillAd.setUserId("u1");
        WindMillAd.sharedAds().setUserAge(20);
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(false);
        ZJCustomAdapterProxy proxy = host(new ZJCustomAdapterProxy(), 0, 1);
        // custom_info is JSON: appId becomes the config's appId and zj_channel its channel.
        proxy.initializeADN(activity, server(null, "{\"appId\":\"a1\",\"zj_channel\":\"c1\"}"));
        assertEquals("callInitSuccess", calls());
        assertEquals("ZJConfig{appId=a1, debug=true, userId=u1, age=20, gdpr=0, coppa=0, channel=c1}",
                ZjSdk.getConfig().toString());
        // Personalised ads switched off on the host reads as state 1 in ZjSdk. Switching them on
        // and calling notifyPrivacyStatusChange moves it to 0.
        assertEquals(1, ZjSdk.getPersonalizedState());
        WindMillAd.sharedAds().setPersonalizedAdvertisingOn(true);
        proxy.notifyPrivacyStatusChange();
        assertEquals(0, ZjSdk.getPersonalizedState());

        ZjCustomController.Controller bridged = ZjCustomController.getInstance().getCustomController();
        // Answers is still empty, so both return null. The same bridged controller later returns
        // the values filled in afterwards, with the single IMEI wrapped in an array, so it reads
        // Answers on each call.
        assertNull(bridged.getImeis());
        assertNull(bridged.getInstalledPackages());
        answers.imei = "i1";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "p1";
        answers.packages.add(pkg);
        Location l = answers.location = new Location("gps");
        l.setLatitude(1);
        l.setLongitude(2);
        l.setAltitude(3);
        l.setBearing(4);
        l.setSpeed(5);
        l.setTime(6);
        assertArrayEquals(new String[]{"i1"}, bridged.getImeis());
        assertEquals("[p1]", bridged.getInstalledPackages().toString());
        assertEquals("ZJLocation{1.0, 2.0, altitude=3.0, bearing=4.0, speed=5.0, time=6}",
                bridged.getLocation().toString());
    }

    @Test
    public void bannerShowsOneAd() {
        // A negative test eCPM is reported to the host as a bid price of 0.
        ZjSdk.setTestEcpm(-5);
        ZJCustomBannerAd banner = host(new ZJCustomBannerAd(), 1, 1);
        banner.loadAd(activity, null, server("b1", "{\"adSize\":\"320x50\"}"));
        assertEquals("callLoadBiddingSuccess BidPrice{0}, callLoadSuccess", calls());
        View view = banner.getBannerView();
        // The body height comes from the adSize "320x50" in custom_info.
        assertEquals(50, view.findViewWithTag(BODY_TAG).getLayoutParams().height);
        // Attaching gives the show, then the body and close taps give click and close. destroyAd
        // must then detach the view and clear readiness.
        page.addView(view);
        tap(view, BODY_TAG);
        tap(view, CLOSE_TAG);
        assertEquals("callBannerAdShow, callBannerAdClick, callBannerAdClosed", calls());
        banner.destroyAd();
        assertNull(view.getParent());
        assertFalse(banner.isReady());
    }

    @Test
    public void interstitialShowsOnce() {
        ZJCustomInterstitialAd ad = host(new ZJCustomInterstitialAd(), 0, 1);
        // Showing before any load must report the play error 600101 instead of showing.
        ad.showAd(activity, new HashMap<>(), null);
        ad.loadAd(activity, null, server("i1", null));
        assertEquals("callVideoAdPlayError 600101, callLoadSuccess", calls());
        // After one show the ad is no longer ready. Its body and close views are found in the
        // latest dialog's window.
        ad.showAd(activity, new HashMap<>(), null);
        assertFalse(ad.isReady());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog, BODY_TAG);
        tap(dialog, CLOSE_TAG);
        assertEquals("callVideoAdShow, callVideoAdClick, callVideoAdClosed", calls());
    }

    @Test
    public void expressFeedBidsTheHighestEcpm() {
        // Three prices for three ads: the host is told the highest, 150, and receives all three
        // ads.
        ZjSdk.setTestEcpm(120, 80, 150);
        ZJCustomNativeAd ad = host(new ZJCustomNativeAd(), 0, 3);
        ad.loadAd(activity, null, server("n1", ""));
        assertEquals("callLoadBiddingSuccess BidPrice{150}, callLoadSuccess 3 ads", calls());
        WMNativeAdData data = ad.getNativeAdDataList().get(2);
        // The third ad renders as an express view. The app listener must see render success,
        // exposure and click, and the host must see show and click.
        data.setInteractionListener(appListener());
        data.render();
        View view = data.getExpressAdView();
        page.addView(view);
        tap(view, BODY_TAG);
        assertEquals("callNativeAdShow ad, callNativeAdClick ad", calls());
        assertEquals("[onADRenderSuccess, onADExposed, onADClicked]", events.toString());
        ad.destroyAd();
        assertNull(view.getParent());
        assertFalse(ad.isReady());

        // The main looper is idled only inside calls(), which runs after destroyAd. The empty log
        // means a load destroyed this early reports nothing to the host.
        ad.loadAd(activity, null, server("n1", ""));
        ad.destroyAd();   // before the load answers
        assertEquals("", calls());
    }

    @Test
    public void selfRenderFeedReachesTheApp() {
        // With isExpressAd false the ads are self-rendered. NativeAdDemoRender fills the container
        // from the first ad, whose title reads "Ad 1".
        ZjSdk.setTestEcpm(-3);
        ZJCustomNativeAd ad = host(new ZJCustomNativeAd(), 1, 2);
        ad.loadAd(activity, null, server("n2", "{\"isExpressAd\":false}"));
        assertEquals("callLoadBiddingSuccess BidPrice{0}, callLoadSuccess 2 ads", calls());
        WMNativeAdData data = ad.getNativeAdDataList().get(0);
        data.setInteractionListener(appListener());
        WMNativeAdContainer container = new WMNativeAdContainer(activity);
        data.connectAdToView(activity, container, new NativeAdDemoRender());
        TextView title = container.findViewById(R.id.native_ad_title);
        assertEquals("Ad 1", title.getText().toString());
        page.addView(container);
        // A tap on the call-to-action view counts as the click. Unlike the express feed, no
        // render-success event reaches the app.
        container.findViewById(R.id.native_ad_cta).performClick();
        assertEquals("callNativeAdShow ad, callNativeAdClick ad", calls());
        assertEquals("[onADExposed, onADClicked]", events.toString());
        // After destroyAd, taps on the bound views no longer reach the host.
        ad.destroyAd();
        title.performClick();
        assertEquals("", calls());
    }

    @Test
    public void rewardedRewardsAndHearsBids() throws Exception {
        ZjSdk.setTestEcpm(300);
        ZJCustomRewardedAd ad = host(new ZJCustomRewardedAd(), 1, 1);
        ad.loadAd(activity, null, server("r1", null));
        assertEquals("callLoadBiddingSuccess BidPrice{300}, callLoadSuccess", calls());
        ad.showAd(activity, new HashMap<>(), null);
        // Three seconds of looper time must pass on screen before the close tap, so that the
        // reward is reported as true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), CLOSE_TAG);
        assertEquals("callVideoAdShow, callVideoAdReward true, callVideoAdClosed", calls());

        // The adapter's private rewardedAd is read to inspect the bid results passed down to it.
        ZJRewardedAd held = (ZJRewardedAd) field(ZJCustomRewardedAd.class, "rewardedAd").get(ad);
        // The calls are a win at 500, a win with an empty price and a loss_ecpm extra, and a loss
        // at the unparseable "x7". Afterwards the success info must still give 490, the next price
        // ZJCustomUtilTest expects for a 500 win with no extras, and the failure price must be 0.
        ad.notifyBiddingResult(true, "500", null);
        ad.notifyBiddingResult(true, "", map("loss_ecpm", "1"));
        ad.notifyBiddingResult(false, "x7", null);
        assertEquals(490, held.getBidSuccessInfo().getNextPrice());
        assertEquals(0, held.getBidFailedReason().getPrice());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void splashShowsOnce() {
        ZJCustomSplashAd ad = host(new ZJCustomSplashAd(), 0, 1);
        // At xhdpi density 2, 720 px is 360 dp and maps back to 720. 601 px is 300.5 dp, which
        // px2dip rounds up to 301 (as 301 px gives 151 in ZJCustomUtilTest), and 301 dp back at
        // density 2 is the 602 expected below.
        ad.loadAd(activity, page, map("ad_key_width", 720, "ad_key_height", 601), server("s1", null));
        assertEquals("callLoadSuccess", calls());
        ad.showAd(activity, page, null);
        View splash = page.getChildAt(0);
        assertEquals(720, splash.getLayoutParams().width);
        assertEquals(602, splash.getLayoutParams().height);
        tap(splash, BODY_TAG);
        tap(splash, CLOSE_TAG);
        // A second show after closing must fail with 600101.
        ad.showAd(activity, page, null);
        assertEquals("callSplashAdShow, callSplashAdClick, callSplashAdClosed, callSplashAdShowError 600101", calls());
    }

    @Test
    public void initTracksTheResumedActivity() throws Exception {
        ((AtomicBoolean) field(ZJCustomUtil.class, "hasInit").get(null)).set(false);
        // With hasInit reset, a tryInitLifecycle(null) call followed by an init given the
        // Application must still leave activity tracking working, as the checks below show.
        Application app = activity.getApplication();
        ZJCustomUtil.tryInitLifecycle(null);
        host(new ZJCustomAdapterProxy(), 0, 1).initializeADN(app, server(null, "{\"appId\":\"a1\"}"));
        // Given the Application, getCurrentActivity returns the activity resumed last. Given an
        // Activity, it returns that activity.
        var second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), ZJCustomUtil.getCurrentActivity(app));
        assertSame(activity, ZJCustomUtil.getCurrentActivity(activity));
        ZJCustomBannerAd banner = host(new ZJCustomBannerAd(), 0, 1);
        // A load given only the Application succeeds here. After the second activity is paused and
        // stopped, the same load fails with 600100.
        banner.loadAd(app, null, server("b1", null));
        assertEquals("callInitSuccess, callLoadSuccess", calls());
        second.pause().stop();
        banner.loadAd(app, null, server("b1", null));
        assertEquals("callLoadFail 600100", calls());
        activity.finish();
        // A finishing activity is not returned, even when it is passed in directly.
        assertNull(ZJCustomUtil.getCurrentActivity(activity));
    }

    @Test
    public void failuresReachTheHost() {
        ZJCustomAdapterProxy proxy = host(new ZJCustomAdapterProxy(), 0, 1);
        // An empty server map and the malformed JSON "{appId" each fail with 600100 and a message.
        // Valid JSON without appId fails with 10001 and "app id is empty".
        proxy.initializeADN(activity, new HashMap<>());
        proxy.initializeADN(activity, server(null, "{appId"));
        proxy.initializeADN(activity, server(null, "{\"zj_channel\":\"c1\"}"));
        assertTrue(calls().matches("callInitFail 600100 .*, callInitFail 600100 .*, callInitFail 10001 app id is empty"));
        ZJCustomBannerAd banner = host(new ZJCustomBannerAd(), 0, 1);
        // An empty placement id and an ad count of 0 each fail with 600100. The third load is made
        // before activity.finish(), but the looper only runs inside calls(), after finish, and the
        // host then gets 40003.
        banner.loadAd(activity, null, server("", null));
        host(new ZJCustomNativeAd(), 0, 0).loadAd(activity, null, server("n1", null));
        banner.loadAd(activity, null, server("b1", null));
        activity.finish();
        assertEquals("callLoadFail 600100, callLoadFail 600100, callLoadFail 40003", calls());
    }

    /**
     * Each host call becomes the method name followed by its arguments. A List shows as its size
     * plus "ads", native data as "ad", an adapter error as its code, and anything else as its
     * string form, which is why expectations read like "callLoadSuccess 3 ads".
     */
    private <T extends WMCustomAdapterBase> T host(T adapter, int biddingType, int adCount) {
        adapter.setHostSettings(biddingType, 7, "u1", adCount, null, (method, args) -> {
            StringBuilder s = new StringBuilder(method);
            for (Object a : args) {
                s.append(' ').append(a instanceof List ? ((List<?>) a).size() + " ads" : a instanceof WMNativeAdData ? "ad"
                        : a instanceof WMAdapterError ? ((WMAdapterError) a).getErrorCode() : a);
            }
            calls.add(s.toString());
        });
        return adapter;
    }

    private String calls() {
        shadowOf(Looper.getMainLooper()).idle();
        String got = String.join(", ", calls);
        calls.clear();
        return got;
    }

    /**
     * Every method invoked on the returned listener is recorded by name in events, in call order.
     */
    private WMNativeAdData.NativeAdInteractionListener appListener() {
        return (WMNativeAdData.NativeAdInteractionListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WMNativeAdData.NativeAdInteractionListener.class}, (p, method, args) -> events.add(method.getName()));
    }

    private static Map<String, Object> server(String placementId, String customInfo) {
        return map("placementId", placementId, "custom_info", customInfo);
    }

    /**
     * Arguments alternate key and value. Null values are kept, which server() relies on for a
     * missing placement id or custom_info.
     */
    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    private static void tap(View root, String tag) {
        root.findViewWithTag(tag).performClick();
    }

    /**
     * Opens a private field for reading, such as the adapter's held rewarded ad or ZJCustomUtil's
     * hasInit flag.
     */
    private static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * Answers device queries from fields the test can fill after init. initStartsTheSdk uses this
     * to show that the bridge reads them on every call.
     */
    private static class Answers extends WMCustomController {
        String imei;
        final List<PackageInfo> packages = new ArrayList<>();
        Location location;

        @Override
        public String getDevImei() {
            return imei;
        }

        @Override
        public List<PackageInfo> getInstalledPackages() {
            return packages;
        }

        @Override
        public Location getLocation() {
            return location;
        }
    }
}
