/*
 * Robolectric tests that drive CustomActivity end to end. Each launch goes through the launcher
 * intent, with a local MockWebServer answering every backend request. The server's URL is passed
 * through a system property before any launch. The first queued answer always serves the update
 * check made at start, and later queued answers serve downloads and reports in request order.
 * Helpers advance the paused main looper so posted work, timers and answers from background
 * threads land before assertions. The tests then inspect the WebView, the ad containers, dialogs,
 * toasts and log lines.
 */
package com.velrilio.android.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrilio.android.demo.manager.UploadAdInfoManager;
import com.velrilio.android.demo.network.RetrofitUtil;
import com.velrilio.android.demo.view.webview.BWebView;
import com.velrilio.sdk.banner.WMBannerView;
import com.velrilio.sdk.base.PlaceholderAd;
import com.velrilio.sdk.models.AdInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import xixiwenda.com.R;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityTest {

    /**
     * The page the activity loads first. Passing it to onPageFinished brings back the home page's
     * ad layout.
     */
    static final String HOME = "https://h5.demo-app.example/#/";

    /**
     * Each test gets its own server instance: setUp starts it and tearDown shuts it down.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<CustomActivity> controller;
    private CustomActivity activity;
    private BWebView webView;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Must be set before the activity is built so RetrofitUtil's requests reach this server;
        // url("/") supplies the trailing slash.
        System.setProperty(RetrofitUtil.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Launches the app as the platform does, through the manifest's launcher intent. */
    private void start(String updateAnswer) {
        // Queued before setup because the update check is the activity's first request.
        server.enqueue(new MockResponse().setBody(updateAnswer));
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs create, start, resume and visible in one step, so the containers and WebView
        // exist afterwards.
        controller = Robolectric.buildActivity(CustomActivity.class, launch).setup();
        activity = controller.get();
        // The page view is added at runtime as the first child of webContent, not declared in the
        // layout itself.
        webView = (BWebView) ((ViewGroup) activity.findViewById(R.id.webContent)).getChildAt(0);
        shadowOf(activity).clearNextStartedActivities();   // the ad permissions' request
        idle();
    }

    private void start() {
        // Version 1 without force is not newer, so no update dialog appears and the tests see only
        // ad dialogs.
        start(update("1", 0));
    }

    private String update(String version, int force) {
        // The download URL points back at this server, so a click on Update produces a request
        // that can be served and recorded.
        return "{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"app_android_version\":\"" + version
                + "\",\"app_android_down_url\":\"" + server.url("/files/app.apk") + "\",\"app_android_content\":\"new questions\","
                + "\"app_android_force\":" + force + "}}";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds, for answers from background threads. */
    static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times with 30 ms sleeps (about 3 s) and returns the final check, so
        // callers assert on a plain boolean.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            idle();
        }
        return condition.getAsBoolean();
    }

    private ViewGroup container(int id) {
        return activity.findViewById(id);
    }

    private void pageFinished(String url) {
        // Calls the client directly because the shadowed WebView loads nothing; the idle then lets
        // the page-dependent container changes run.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        idle();
    }

    private static void clickClose(Dialog dialog) {
        // The close button of a PlaceholderAd view carries CLOSE_TAG and is found through the
        // dialog's decor view.
        dialog.getWindow().getDecorView().findViewWithTag(PlaceholderAd.CLOSE_TAG).performClick();
        idle();
    }

    private String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    private static boolean logged(String text) {
        // Log entries can have a null message, so those are skipped.
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.contains(text));
    }

    @Test
    public void startShowsPageAndLoadsAdsThenBottomAdsLater() {
        // At start only the top banner, the bq native ad and the interstitial dialog exist. The
        // bottom banner and the ys native ad follow after the 1200 ms delay.
        start();
        assertEquals(HOME, shadowOf(webView).getLastLoadedUrl());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        assertTrue(container(R.id.banner_ad_container_top).getChildAt(0) instanceof WMBannerView);
        assertEquals(1, container(R.id.native_ad_container_bq).getChildCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, container(R.id.banner_ad_container_bottom).getChildCount());
        assertEquals(0, container(R.id.native_ad_container_ys).getChildCount());

        idleFor(1200);
        assertTrue(container(R.id.banner_ad_container_bottom).getChildAt(0) instanceof WMBannerView);
        assertEquals(1, container(R.id.native_ad_container_ys).getChildCount());
    }

    @Test
    public void pageChangesShowAndHideContainersAndReloadInterstitial() {
        start();
        // The face page shows only the bq native container among the ones checked.
        pageFinished("https://api.media-app.example/h5/#/pages/face/index");
        assertEquals(View.GONE, container(R.id.banner_ad_container_top).getVisibility());
        assertEquals(View.VISIBLE, container(R.id.native_ad_container_bq).getVisibility());
        assertEquals(View.GONE, container(R.id.native_ad_container_ys).getVisibility());

        Dialog first = ShadowDialog.getLatestDialog();
        // Each return to the home page dismisses the old interstitial and shows a new dialog.
        pageFinished(HOME);
        assertEquals(View.VISIBLE, container(R.id.banner_ad_container_top).getVisibility());
        assertEquals(View.GONE, container(R.id.banner_ad_container_bottom).getVisibility());
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());

        // A URL that matches no known page hides all four containers.
        pageFinished("https://h5.demo-app.example/#/pages/unknown");
        for (int id : new int[]{R.id.banner_ad_container_top, R.id.banner_ad_container_bottom,
                R.id.native_ad_container_bq, R.id.native_ad_container_ys}) {
            assertEquals(View.GONE, container(id).getVisibility());
        }
    }

    @Test
    public void openSignRewardsThenCallsSignClickOnly() {
        start();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        // Only the name signClick starts a rewarded ad. Any other name leaves the interstitial as
        // the latest dialog.
        activity.openSign("other");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == interstitial);

        activity.openSign("signClick");
        idle();
        assertTrue(ShadowDialog.getLatestDialog() != interstitial);
        // No script has run yet; the call comes only when the 5 s reward timer fires.
        assertNull(lastJs());
        idleFor(5000);
        assertEquals("javascript:signClick()", lastJs());
    }

    @Test
    public void openQdRewardsThenCallsNamedFunction() {
        start();
        activity.openQd("addPoints");
        idle();
        // Closing before the timer also grants the reward, which calls the named page function at
        // once.
        clickClose(ShadowDialog.getLatestDialog());
        assertEquals("javascript:addPoints()", lastJs());
    }

    @Test
    public void openDownLoadCallsPageOncePerReward() {
        start();
        activity.openDownLoad("unlock");
        idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        idleFor(5000);
        assertEquals("javascript:unlock()", lastJs());
        // The marker overwrites the last script. Its still being last after the play end and the
        // close shows the reward was granted only once.
        webView.evaluateJavascript("marker", null);
        idleFor(11000);   // the video's own play end follows
        clickClose(reward);
        assertEquals("marker", lastJs());
    }

    @Test
    public void rewardButtonLoadsAndShowsRewardedAdWithStoredUserId() {
        start();
        // Before any sendUserid, the stored user id is logged as 00001.
        assertTrue(logged("user 00001"));
        Dialog interstitial = ShadowDialog.getLatestDialog();
        activity.sendUserid("u42");
        activity.findViewById(R.id.bt_reward).performClick();
        idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward != interstitial && reward.isShowing());
        // The log line carries the rewarded placement's ad type and the id set by sendUserid.
        assertTrue(logged("ad type 1 for YOUR_REWARD_PLACEMENT_ID, user u42"));
    }

    @Test
    public void downLoadPicSavesPictureOrSaysItCannot() throws Exception {
        start();
        // The body is a PNG signature; the saved name is taken from the URL's last path segment.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[]{(byte) 0x89, 'P', 'N', 'G'})));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cat.png");
        activity.downLoadPic(server.url("/pics/cat.png").toString());
        assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
        assertTrue(saved.isFile());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Picture saved"));

        // An empty address and a port with nothing listening both end in the failure toast. The
        // failed address leaves no file.
        for (String address : new String[]{"", "http://127.0.0.1:1/none.png"}) {
            ShadowToast.reset();
            activity.downLoadPic(address);
            assertTrue(idleUntil(() -> ShadowToast.getTextOfLatestToast() != null));
            assertEquals("Picture not saved", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(new File(saved.getParentFile(), "none.png").exists());
    }

    @Test
    public void openShareStartsChooserOnlyWhenSomethingTakesText() {
        start();
        activity.openShare("my score");
        // With no app taking ACTION_SEND text/plain, no chooser is started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName sharer = new ComponentName("some.app", "some.app.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // addDataType declares a checked exception. A valid type never throws it, so it is only
        // rethrown as an assertion error.
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(sharer, filter);
        activity.openShare("my score");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("my score", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", send.getType());
    }

    @Test
    public void backGoesBackInPageHistoryElseCloses() {
        start();
        // Back calls goBack while the page has history, and finishes the activity only when it has
        // none.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadLinkOpensViewIntent() {
        start();
        // The download is handed to another app through an ACTION_VIEW intent on the same URL.
        shadowOf(webView).getDownloadListener().onDownloadStart("http://h5.demo-app.example/a.apk", "ua", "", "application/vnd.android.package-archive", 10);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://h5.demo-app.example/a.apk", view.getDataString());
    }

    @Test
    public void closedBannerStaysHiddenAndDislikedNativeEmpties() {
        start();
        ViewGroup top = container(R.id.banner_ad_container_top);
        // A closed banner is removed, and its container stays GONE even when the home page would
        // normally show it.
        top.findViewWithTag(PlaceholderAd.CLOSE_TAG).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(0, top.getChildCount());
        pageFinished(HOME);
        assertEquals(View.GONE, top.getVisibility());

        ViewGroup face = container(R.id.native_ad_container_bq);
        // Closing a native ad empties its container, which then stays hidden on its own page.
        face.findViewById(R.id.native_ad_close).performClick();
        assertEquals(0, face.getChildCount());
        pageFinished("https://api.media-app.example/h5/#/pages/face/index");
        assertEquals(View.GONE, face.getVisibility());
    }

    @Test
    public void closingReleasesAdsAndWebViewAndCancelsRewardTimer() {
        start();
        idleFor(1200);
        activity.openQd("late");
        idle();
        Dialog reward = ShadowDialog.getLatestDialog();
        WebView page = webView;
        // Destroy must destroy and detach the WebView, dismiss the rewarded dialog, clear the
        // bottom banner and cancel the pending reward timer. The timer is shown cancelled by no
        // script after 20 s.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertNull(page.getParent());
        assertFalse(reward.isShowing());
        // The bottom container's first child is the banner view, whose own children must be
        // cleared.
        assertEquals(0, ((ViewGroup) container(R.id.banner_ad_container_bottom).getChildAt(0)).getChildCount());
        idleFor(20000);
        assertNull(shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void closingBeforeBottomAdsLoadDropsThem() {
        start();
        // Destroying before the 1200 ms delay must cancel the bottom ads' load.
        controller.pause().stop().destroy();
        idleFor(1200);
        assertEquals(0, container(R.id.banner_ad_container_bottom).getChildCount());
    }

    private DialogFragment updateDialog() {
        // The update dialog is found as a fragment with the tag dialog, or null when none was
        // shown.
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
    }

    private static View withText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view in the dialog that shows the text, or null.
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void newerVersionOpensUpdateDialogWhoseUpdateDownloadsApk() throws Exception {
        // Version 2 is newer and not forced, so the dialog appears and can be cancelled.
        start(update("2", 0));
        assertTrue(idleUntil(() -> updateDialog() != null));
        Dialog dialog = updateDialog().getDialog();
        assertTrue(updateDialog().isCancelable());
        assertNotNull(withText(dialog, "new questions"));

        server.enqueue(new MockResponse().setBody("apk bytes"));
        withText(dialog, "Update").performClick();
        File apk = new File(activity.getExternalCacheDir(), "app.apk");
        // Waits for the install intent, which starts only after the file has been written.
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        server.takeRequest();   // the update check
        assertEquals("/files/app.apk", server.takeRequest().getPath());
        assertEquals("apk bytes", new String(Files.readAllBytes(apk.toPath())));
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent opens the cached file through a file URI with the APK MIME type.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateDialogOnlyForNewerVersionAndForcedOneCannotBeDismissed() throws Exception {
        // Force 1 makes the dialog impossible to cancel and drops the Later button.
        start(update("3", 1));
        assertTrue(idleUntil(() -> updateDialog() != null));
        assertFalse(updateDialog().isCancelable());
        assertNull(withText(updateDialog().getDialog(), "Later"));

        // The second launch in the same test reuses the server. Version 1 is checked and logged,
        // but no dialog is shown.
        start(update("1", 0));
        assertTrue(idleUntil(() -> logged("bacVerrsion=1")));
        assertNull(updateDialog());

        // An error status must also give no dialog. The three takes are the two earlier checks and
        // this one, and the poll on false waits the full 3 s for a late dialog.
        server.enqueue(new MockResponse().setResponseCode(500));
        controller = Robolectric.buildActivity(CustomActivity.class).setup();
        activity = controller.get();
        for (int i = 0; i < 3; i++) {
            server.takeRequest();
        }
        idleUntil(() -> false);
        assertNull(updateDialog());
    }

    @Test
    public void uploadAdInfoSendsEveryFieldAndNullSendsNothing() throws Exception {
        UploadAdInfoManager manager = new UploadAdInfoManager();
        // A null AdInfo must send nothing, which the final request count of 1 confirms.
        manager.uploadAdInfo(null);
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"msg\":\"saved\"}"));
        manager.uploadAdInfo(new AdInfo("p1", "u1", Collections.singletonMap("user_id", "u1"), AdInfo.AD_TYPE_BANNER, 9));
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /ad/report HTTP/1.1", request.getRequestLine());
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("p1", body.getString("placementId"));
        // The same id is expected in both placementId and networkPlacementId.
        assertEquals("p1", body.getString("networkPlacementId"));
        assertEquals(9, body.getInt("networkId"));
        assertEquals("u1", body.getString("userId"));
        assertEquals(AdInfo.AD_TYPE_BANNER, body.getInt("adType"));
        // This AdInfo has no scene, and the body reads it back as null.
        assertEquals("null", body.getString("scene"));
        // options arrives as an object whose userId holds the map's toString text.
        assertEquals("{user_id=u1}", body.getJSONObject("options").getString("userId"));
        for (String key : new String[]{"networkName", "groupId", "abFlag", "loadPriority", "playPriority", "eCPM",
                "currency", "headerBidding", "loadId"}) {
            assertTrue(key, body.has(key));
        }
        assertTrue(idleUntil(() -> logged("UploadAdInfoResponse{code=200, msg=saved}")));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void bWebViewServesAssetsAndReportsErrorsAndProgress() throws Exception {
        // BWebView is built on a plain Activity, apart from CustomActivity.
        BWebView view = new BWebView(Robolectric.buildActivity(Activity.class).setup().get());
        List<String> events = new ArrayList<>();
        view.setWebListener(new BWebView.WebListener() {
            public void showErrorView(Boolean blank) {
                events.add("error " + blank);
            }

            public void hideProgress() {
                events.add("hide");
            }

            public void showProgress() {
                events.add("show");
            }

            public void showAd(String url) {
                events.add("ad " + url);
            }
        });
        view.initSettings();
        view.loadUrl(HOME);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client serves asset URLs from the app's assets, here the bridge script.
        WebResourceResponse asset = client.shouldInterceptRequest(view, "file:///android_asset/bridge.js");
        assertTrue(new String(asset.getData().readAllBytes()).contains("hasAndroidBridge"));
        client.onPageFinished(view, HOME);
        // The expected list fixes the exact order of listener calls across the error, the finish
        // after it and the later successful load. Progress 40 shows the progress and 100 hides it.
        client.onReceivedError(view, null, null);
        client.onPageFinished(view, HOME);
        client.onPageStarted(view, HOME, null);   // a later load that succeeds
        client.onPageFinished(view, HOME);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(Arrays.asList("ad " + HOME, "error false", "error true", "ad " + HOME, "ad " + HOME,
                "error false", "show", "hide"), events);
    }
}
