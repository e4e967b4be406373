/*
 * Extends WebView with a fixed settings profile and its own clients, which report page state to
 * one WebListener. Progress shows or hides an indicator, errors toggle an error view, and every
 * finished URL is passed to showAd. isInErrorState links the client callbacks: onPageStarted
 * clears it, onReceivedError sets it, and onPageFinished hides the error view only while it is
 * still clear. Requests for android_asset URLs are answered from the app's assets. initSettings
 * must run before loading, and doDestroy detaches and destroys the view.
 */
package com.velrilio.android.demo.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

/**
 * 提供简单的网页展示页面
 */

public class BWebView extends WebView {

    private WebListener listener;
    /**
     * Stays true from an error until the next page start. onPageFinished reads it so that a failed
     * load keeps its error view visible.
     */
    private boolean isInErrorState = false;

    public BWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    public BWebView(Context context) {
        super(context);
    }

    public BWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Optional. Every callback checks for null, so without a listener pages still load but nothing
     * is reported.
     */
    public void setWebListener(WebListener listener) {

        this.listener = listener;
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            Log.d("加载地址", url + "");
            // Loading every link here and returning true keeps navigation inside this view.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            isInErrorState = true;
            if (listener != null) {
                listener.showErrorView(true);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            isInErrorState = false;
        }


        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            Log.d("加载地址1", url + "");
            if (listener != null) {
                // showAd receives every finished URL, including pages whose load reported an
                // error.
                listener.showAd(url + "");
            }
            // A finish event also arrives after a failed load, so the flag decides. Only a page
            // with no error since its start hides the error view.
            if (!isInErrorState) {
                if (listener != null) {
                    listener.showErrorView(false);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // The default response is kept as the fallback when the URL is not an asset or the
            // asset cannot be opened.
            WebResourceResponse response = super.shouldInterceptRequest(view, url);

            Log.e("loadurlfrom", "v=" + url);
            if (url != null && url.contains("android_asset")) {
                String index = "android_asset";
                int androidAssetIndex = url.indexOf(index);
                String assetPath = url.substring(androidAssetIndex + index.length() + 1, url.length());
                Log.e("loadurlfrom", "assetPath=" + assetPath);

                try {
                    // If opening the asset throws an IOException, the default response from above
                    // is returned instead.
                    InputStream is = getContext().getAssets().open(assetPath);
                    //本地加载成功，则重新修改为加载本地文件
                    response = new WebResourceResponse("application/javascript", "UTF8", is);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return response;
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webview, int newProgress) {
            Log.d("加载地址2", webview.getUrl() + "");
            if (listener != null) {
                // Any progress below 100 shows the indicator again, so it stays visible until the
                // page reports completion.
                if (newProgress == 100) {
                    listener.hideProgress();
                } else {
                    listener.showProgress();
                }
            }
        }

    };

    @SuppressLint("JavascriptInterface")
    public void initSettings() {
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        getSettings().setUseWideViewPort(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setNeedInitialFocus(true);
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setSupportZoom(true);
        getSettings().setAllowFileAccess(true);

        // File URLs may read other file URLs, while the next setting keeps scripts in file URLs
        // from reaching any other origin.
        getSettings().setAllowFileAccessFromFileURLs(true);//允许文件 URL 中的 JavaScript 访问其他文件 URL 的内容
        getSettings().setAllowUniversalAccessFromFileURLs(false);
        requestFocusFromTouch();
        // The clients are attached only here. A view that skips initSettings gets no listener
        // callbacks and no asset interception.
        setWebViewClient(mWebViewClient);
        setWebChromeClient(mWebChromeClient);
        requestFocus();
        setEnabled(true);
    }

    /**
     * Removes the view from its parent before destroying it, so the layout does not keep a
     * destroyed WebView. The view cannot be reused after this.
     */
    public void doDestroy() {
        getSettings().setJavaScriptEnabled(false);
        if (getParent() != null) {
            ViewGroup mParent = (ViewGroup) getParent();
            mParent.removeView(this);
        }
        removeAllViews();
        setTag(null);
        clearHistory();
        destroy();
    }

    public interface WebListener {

        /**
         * Called with true on a load error, and with false when a page finishes with no error
         * since it started.
         */
        void showErrorView(Boolean blank);

        void hideProgress();

        void showProgress();

        void showAd(String url);
    }

}
