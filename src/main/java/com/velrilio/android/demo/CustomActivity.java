/*
 * Hosts a web app in a BWebView and places native ad slots and an in-app update check around it.
 * onCreate builds the web view and registers this activity as the page's JavaScript bridge named
 * "android". It creates one manager per ad slot, loads the top banner, the face native ad and an
 * interstitial at once, and loads the bottom slots after a delay. Each page change reaches
 * webListener.showAd, which decides per route which containers are visible and reloads the
 * interstitial on some routes. The bridge methods let the page start reward videos and name a page
 * function to call when the video ends, and onDestroy releases everything.
 */
package com.velrilio.android.demo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateDialogFragment;
import com.velrilio.android.demo.manager.BannerAdManager;
import com.velrilio.android.demo.manager.InterstitialAdManager;
import com.velrilio.android.demo.manager.NativeAdManager;
import com.velrilio.android.demo.manager.RewardAdManager;
import com.velrilio.android.demo.model.UpdateResponse;
import com.velrilio.android.demo.network.RetrofitUtil;
import com.velrilio.android.demo.network.base.BaseResponse;
import com.velrilio.android.demo.utils.DonwloadSaveImg;
import com.velrilio.android.demo.utils.RxUtil;
import com.velrilio.android.demo.utils.UpdateAppHttpUtil;
import com.velrilio.android.demo.utils.UserSPHelper;
import com.velrilio.android.demo.view.webview.BWebView;
import com.velrilio.sdk.WindMillAd;

import io.reactivex.functions.Consumer;

import xixiwenda.com.R;

public class CustomActivity extends AppCompatActivity {

    private BWebView webView;

    private FrameLayout webContent;

    private RewardAdManager rewardAdManager;
    private InterstitialAdManager interstitialAdManager;
    private BannerAdManager bannerAdManagerTop;
    private BannerAdManager bannerAdManagerBot;
    private NativeAdManager nativeAdManagerFace;
    private NativeAdManager nativeAdManagerArt;
    private ViewGroup adContainerTop;
    private ViewGroup adContainerBot;
    private ViewGroup adContainerNFace;
    private ViewGroup adContainerNArt;
    private String userId = "00001";
    /**
     * Runs the delayed load of the bottom slots; onDestroy clears its pending callbacks before the
     * managers are set to null.
     */
    private final Handler handler = new Handler();

    /**
     * Placement ids passed to every manager load; one banner id and one native id are shared by
     * the two slots of each kind.
     */
    private String placementIdRDefault = "YOUR_REWARD_PLACEMENT_ID";
    private String placementIdBDefault = "YOUR_BANNER_PLACEMENT_ID";
    private String placementIdInsertDefault = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    private String placementIdNativeDefault = "YOUR_NATIVE_PLACEMENT_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_custom);

        WindMillAd.requestPermission(CustomActivity.this);

        // The web view is built in code and placed inside the webContent container instead of
        // being declared in the layout.
        webView = new BWebView(this);
        webContent = findViewById(R.id.webContent);
        webContent.addView(webView);

        adContainerTop = findViewById(R.id.banner_ad_container_top);
        adContainerBot = findViewById(R.id.banner_ad_container_bottom);
        adContainerNFace = findViewById(R.id.native_ad_container_bq);
        adContainerNArt = findViewById(R.id.native_ad_container_ys);

        WebView.setWebContentsDebuggingEnabled(true);

        // Every manager must exist before initInterstitialAd and the load calls below, which
        // dereference them without a null check.
        interstitialAdManager = new InterstitialAdManager(this);
        rewardAdManager = new RewardAdManager(this);
        bannerAdManagerTop = new BannerAdManager(this, adContainerTop);
        bannerAdManagerBot = new BannerAdManager(this, adContainerBot);
        nativeAdManagerFace = new NativeAdManager(this, adContainerNFace);
        nativeAdManagerArt = new NativeAdManager(this, adContainerNArt);



        // Exposes this activity's @JavascriptInterface methods to page scripts under the name
        // "android"; other public methods of the activity are not callable from the page.
        webView.addJavascriptInterface(this,"android");
        // Downloads started by the page are handed to another app through FileDownLoadListener
        // rather than saved here.
        webView.setDownloadListener(new FileDownLoadListener());
        webView.setWebListener(webListener);
        webView.initSettings();

        webView.setEnabled(true);
        webView.requestFocus();
        // This start route is the one showAd matches exactly for the home case.
        webView.loadUrl("https://h5.demo-app.example/#/");


        initInterstitialAd();
        // The page stores the user id through sendUserid; until then the default "00001" is used.
        // The value is final so the delayed Runnable can capture it, which means the bottom slots
        // use the id read here even if the page sends a new one within the delay.
        final String localId = (String) UserSPHelper.get(CustomActivity.this,"userId","00001");
        bannerAdManagerTop.loadBannerAd(placementIdBDefault, localId, 375, 56);
        nativeAdManagerFace.loadNativeAd(placementIdNativeDefault, localId, 375, 0);


        // Starts the update check in parallel with the ad loads; its result arrives later through
        // a callback.
        test();



        // 延迟加载底部的广告位
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativeAdManagerArt.loadNativeAd(placementIdNativeDefault, localId, 375, 0);
                bannerAdManagerBot.loadBannerAd(placementIdBDefault, localId, 375, 56);
            }
        },1200);

        // Wires the reward test button; it must run after setContentView because it looks up
        // bt_reward.
        listener();
    }

    /**
     * The progress and error callbacks do nothing; only showAd reacts to navigation.
     */
    private BWebView.WebListener webListener=new BWebView.WebListener() {
        @Override
        public void showProgress() {

        }

        @Override
        public void hideProgress() {

        }

        @Override
        public void showErrorView(Boolean isError) {

        }

        @Override
        public void showAd(String urlName) {

            Log.e("dbutil","url。。="+urlName);

            if(urlName.equals("https://h5.demo-app.example/#/")){
//                首页
                bannerAdManagerTop.setAdContainerVis(View.VISIBLE);
                bannerAdManagerBot.setAdContainerVis(View.GONE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

//                插屏
                Log.e("dbutil","首页触发插屏广告");
                // Destroying first and then loading again requests a fresh interstitial on every
                // visit to this route, using the user id currently stored.
                interstitialAdManager.destroy();
                initInterstitialAd();

            }else if(urlName.equals("https://h5.demo-app.example/#/pages/share/index")){
//                分享页
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.VISIBLE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

            }else if(urlName.equals("https://api.media-app.example/h5/#/pages/face/index")){
//                    bq
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.GONE);

                nativeAdManagerFace.setAdContainerVis(View.VISIBLE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

            }else if(urlName.equals("https://api.media-app.example/h5/#/pages/art/index")){
//                     ys
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.GONE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.VISIBLE);

            }else if(urlName.equals("https://h5.demo-app.example/#/pages/index/ChapterPage")){
//                顺序练习
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.VISIBLE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

            }else if(urlName.equals("https://h5.demo-app.example/#/pages/mine/qiandao")){
//                    签到
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.VISIBLE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

//                插屏
                Log.e("dbutil","签到触发插屏广告");
                interstitialAdManager.destroy();
                initInterstitialAd();

            }else if(urlName.contains("https://h5.demo-app.example/#/pages/index/ExamPage")){
//                    顺序练习内页
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.VISIBLE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

                Log.e("dbutil","顺序练习插屏广告");
                interstitialAdManager.destroy();
                initInterstitialAd();

            }else if(urlName.contains("https://h5.demo-app.example/#/pages/share/index")){
//                    分享详情页
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.VISIBLE);

                nativeAdManagerFace.setAdContainerVis(View.VISIBLE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

            }else if(urlName.contains("https://h5.demo-app.example/#/pages/index/LoginByPhone")){
//                     登陆页
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.VISIBLE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);

            }else if(urlName.contains("https://h5.demo-app.example/#/pages/mine/index")){
//                     个人中心 插屏
                Log.e("dbutil","个人中心插屏广告");
                interstitialAdManager.destroy();
                initInterstitialAd();
            }else{
                bannerAdManagerTop.setAdContainerVis(View.GONE);
                bannerAdManagerBot.setAdContainerVis(View.GONE);

                nativeAdManagerFace.setAdContainerVis(View.GONE);
                nativeAdManagerArt.setAdContainerVis(View.GONE);
            }

        }
    };

    @JavascriptInterface
    public void openSign(String name){
        if(name.equals("signClick")){
            signClick();
        }
    }

    @JavascriptInterface
    public void openQd(final String name){
        if (rewardAdManager != null) {
            String localId = (String) UserSPHelper.get(CustomActivity.this,"userId","00001");
            rewardAdManager.loadRewardAd(placementIdRDefault,localId);

            rewardAdManager.setVideoAdPlayListener(new RewardAdManager.VideoAdPlayListener() {
                @Override
                public void onVideoAdPlayEnd() {
                    Log.e("lance","广告播放结束。。="+name);
                    // evaluateJavascript exists only from KitKat (API 19), so older devices run
                    // the call as a javascript: URL; the return value is discarded on both paths.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        String call = "javascript:" + name + "()";
                        webView.loadUrl(call);
                    }else{
                        webView.evaluateJavascript("javascript:"+name+"()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }

                }
            });
        }
    }


    @JavascriptInterface
    public void openDownLoad(String name){
        downClick(name);
    }

    @JavascriptInterface
    public void downLoadPic(final String text) {
        DonwloadSaveImg.donwloadImg(this, text);
    }

    @JavascriptInterface
    public  void sendUserid(String name){
        UserSPHelper.setParam(CustomActivity.this,"userId",name);
    }

    @JavascriptInterface
    public  void openShare(String content){
        shareClick(content);
    }

    /**
     * Gates the page callback with the stored "tmpCount" flag. It is reset to "0" before the load,
     * and the first end callback sets it to "1" and calls the page. If onVideoAdPlayEnd fires
     * again for the same request, the flag is already "1", so the page function is not called a
     * second time.
     */
    private void downClick(final String name){
        Log.e("lance",""+"name.."+"downClick"+".."+"datijiqiao...."+"="+name);

        if (rewardAdManager != null) {
            final String localId = (String) UserSPHelper.get(CustomActivity.this,"userId","00001");
            Log.e("lance",""+"name.."+"downClick"+".."+"datijiqiao...."+"="+name);

            UserSPHelper.setParam(this,"tmpCount","0");

            rewardAdManager.loadRewardAd(placementIdRDefault,localId);
            rewardAdManager.setVideoAdPlayListener(new RewardAdManager.VideoAdPlayListener() {
                @Override
                public void onVideoAdPlayEnd() {
                    // Reloads the interstitial on every end callback, including repeated ones that
                    // the tmpCount flag blocks from reaching the page.
                    initInterstitialAd();

                    Log.e("lance","广告播放结束。。="+name);
                    // 每次奖励只回调页面一次
                    String localCount = (String) UserSPHelper.get(CustomActivity.this,"tmpCount","0");
                    if(localCount.equals("0")){
                        Log.e("lance","积分。。。束。。="+"");
                        UserSPHelper.setParam(CustomActivity.this,"tmpCount","1");

                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                            String call = "javascript:" + name + "()";
                            webView.loadUrl(call);
                        }else{
                            webView.evaluateJavascript("javascript:"+name+"()", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Calls the fixed page function testForAndroid, with the same API 19 split as the bridge
     * callbacks.
     */
    private void downClick2(){

        // 直接调用页面函数，传参、返回值给页面，就可以实现原生与网页交互。
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
            String call = "javascript:testForAndroid()";
            webView.loadUrl(call);
        }else{
            webView.evaluateJavascript("javascript:testForAndroid()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    /**
     * After the reward video ends, calls the page's own signClick() function. openSign is the only
     * caller in this file.
     */
    private void signClick(){
        if (rewardAdManager != null) {
            String localId = (String) UserSPHelper.get(CustomActivity.this,"userId","00001");

            rewardAdManager.loadRewardAd(placementIdRDefault,localId);
            rewardAdManager.setVideoAdPlayListener(new RewardAdManager.VideoAdPlayListener() {
                @Override
                public void onVideoAdPlayEnd() {

                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        String call = "javascript:signClick()";
                        webView.loadUrl(call);
                    }else{
                        webView.evaluateJavascript("javascript:signClick()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows a reward video with an empty end listener, so finishing it sends nothing back to the
     * page.
     */
    private void getPoint(){
        if (rewardAdManager != null) {
            String localId = (String) UserSPHelper.get(CustomActivity.this,"userId","00001");

            rewardAdManager.loadRewardAd(placementIdRDefault,localId);
            rewardAdManager.setVideoAdPlayListener(new RewardAdManager.VideoAdPlayListener() {
                @Override
                public void onVideoAdPlayEnd() {
                }
            });
        }
    }

    /**
     * Shares plain text through the system chooser. The chooser is started only if some app
     * resolves the base ACTION_SEND intent; otherwise the call returns without any feedback.
     */
    private void shareClick(String content){

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.setType("text/plain");

        //设置分享列表的标题，并且每次都显示分享列表
        Intent chooserIntent = Intent.createChooser(shareIntent, "title");
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(chooserIntent);
        }

    }




    /**
     * The bt_reward button plays a reward video with no page callback, reading the current stored
     * user id on each click.
     */
    private void listener(){
        findViewById(R.id.bt_reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (rewardAdManager != null) {

                    String localId = (String) UserSPHelper.get(CustomActivity.this,"userId","00001");

                    rewardAdManager.loadRewardAd(placementIdRDefault,localId);
                    rewardAdManager.setVideoAdPlayListener(new RewardAdManager.VideoAdPlayListener() {
                        @Override
                        public void onVideoAdPlayEnd() {
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending callbacks first keeps the delayed bottom-ad Runnable from running
        // against managers that are set to null below.
        handler.removeCallbacksAndMessages(null);
        // Each object is released and then set to null, so the null checks skip anything already
        // released if the method runs again.
        if (webView != null) {
            webView.doDestroy();
            webView = null;
        }

        if (interstitialAdManager != null) {
            interstitialAdManager.destroy();
            interstitialAdManager = null;
        }
        if (rewardAdManager != null) {
            rewardAdManager.destroy();
            rewardAdManager = null;
        }
        if (bannerAdManagerTop != null) {
            bannerAdManagerTop.destroy();
            bannerAdManagerTop = null;
        }
        if (bannerAdManagerBot != null) {
            bannerAdManagerBot.destroy();
            bannerAdManagerBot = null;
        }
        if (nativeAdManagerFace != null) {
            nativeAdManagerFace.destroy();
            nativeAdManagerFace = null;
        }
        if (nativeAdManagerArt != null) {
            nativeAdManagerArt.destroy();
            nativeAdManagerArt = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the stored user id on each call, so reloads triggered by showAd or downClick pick up
     * an id sent later through sendUserid. interstitialAdManager must not be null here.
     */
    private void initInterstitialAd(){

        String localId = (String) UserSPHelper.get(CustomActivity.this,"userId","00001");

        interstitialAdManager.loadInterstitialAd(placementIdInsertDefault,localId);

    }


    /**
     * Opens the download URL with ACTION_VIEW in another app; the user agent, disposition, mime
     * type and length are ignored. If no app can handle the URL, the exception is printed and the
     * download is dropped.
     */
    private class FileDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches update info and shows the update dialog when the server version is newer; a network
     * error reaches the empty error consumer, so a failed check is silent.
     */
    private void test(){


        RetrofitUtil.getInstance().getApi().test().compose(RxUtil.<BaseResponse<UpdateResponse.UpdateModel>>ioToMain())
                .subscribe(new Consumer<BaseResponse<UpdateResponse.UpdateModel>>() {
                    @Override
                    public void accept(BaseResponse<UpdateResponse.UpdateModel> updateModelBaseResponse) throws Exception {
                        try{
                            // Only a response code of "200" proceeds; any other code just logs the
                            // response.
                            if(updateModelBaseResponse.getCode().equals("200")){
                                UpdateAppBean bean = new UpdateAppBean();
                                bean.setApkFileUrl(updateModelBaseResponse.getData().getApp_android_down_url());//设置文件路径
                                bean.setUpdateLog(updateModelBaseResponse.getData().getApp_android_content());
                                try{
                                    // A null or unreadable force flag falls back to "0", so the
                                    // update is optional unless the server sends a value.
                                    if(updateModelBaseResponse.getData().getApp_android_force()!=null){
                                        bean.setIsForce(""+updateModelBaseResponse.getData().getApp_android_force());//1：强制更新，0：不强制
                                    }else{
                                        bean.setIsForce("0");//1：强制更新，0：不强制
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                    bean.setIsForce("0");//1：强制更新，0：不强制
                                }

                                int code =getVersionCode();

                                String bacVerrsion = updateModelBaseResponse.getData().getApp_android_version();
                                // The server version must be an integer string. For example, with
                                // 12 installed, "13" opens the dialog, "12" does nothing, and
                                // "1.3" throws NumberFormatException, which the outer catch
                                // prints.
                                int bacCode = Integer.parseInt(bacVerrsion);

                                Log.e("bacval","...code="+code+";bacVerrsion="+bacVerrsion);
                                if(code<bacCode){
                                    Log.e("bacval","...begin..update...");
                                    updateApkDialog(bean);
                                }

                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        Log.e("bacval",updateModelBaseResponse.toString());

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Returns the int versionCode of this app's own package; a NameNotFoundException propagates to
     * the catch in test.
     */
    private int getVersionCode() throws Exception {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        int versionCode = packageInfo.versionCode;
        return versionCode;
    }

    /**
     * Chooses the APK download directory. When external storage is mounted or not removable, it
     * uses the external cache directory, and the public Downloads directory if that path could not
     * be obtained. Otherwise it uses the internal cache directory.
     */
    private void updateApkDialog(UpdateAppBean bean) {

        bean.setNewVersion("新");//设置版本号

        String cachePath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()){
            try {
                // getExternalCacheDir can return null, which would throw here; the catch leaves
                // cachePath empty so the fallback below applies.
                cachePath = getExternalCacheDir().getAbsolutePath();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(TextUtils.isEmpty(cachePath)){
                cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        }else {
            cachePath = this.getCacheDir().getAbsolutePath();
        }
        bean.setTargetPath(cachePath);
        bean.setHttpManager(new UpdateAppHttpUtil());
        Bundle bundle = new Bundle();
        // The bean travels to UpdateDialogFragment inside a Bundle under "update_dialog_values",
        // and the fragment is shown with the tag "dialog".
        bundle.putSerializable("update_dialog_values", bean);
        UpdateDialogFragment fragment = UpdateDialogFragment.newInstance(bundle);
        fragment.show(getSupportFragmentManager(),"dialog");

    }

}
