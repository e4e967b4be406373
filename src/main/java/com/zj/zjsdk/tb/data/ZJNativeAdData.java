/*
 * Wraps a ZJNativeAd so the WindMill layer can treat it as a self-render native ad.
 * connectAdToView puts the render's view into the container. The render reads title, description,
 * icon, CTA text and image URLs from the getters here, then hands its views back through
 * bindViewForInteraction, which registers them with the wrapped ad. The show and click callbacks
 * read the shared fields adapter and interactionListener. A listener must be set before events
 * fire to reach the app, and once onDestroy nulls both fields, later events are dropped.
 */
package com.zj.zjsdk.tb.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdInteractionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents a self-render ZJNativeAd as a WindMill native ad. The app's render builds the view from
 * the ad's texts; show and click of the registered views go to both the app listener and the
 * adapter. Members for express ads are no-ops or return empty values.
 */
public class ZJNativeAdData extends WMNativeAdData {

    /**
     * Nullable. It is cleared by onDestroy, after which getNetworkId returns 0 and show or click
     * events are ignored.
     */
    public WMCustomNativeAdapter adapter;
    public ZJNativeAd nativeAd;
    /**
     * Set through setInteractionListener. It may stay null, and then only the adapter hears show
     * and click.
     */
    public WMNativeAdData.NativeAdInteractionListener interactionListener;

    public ZJNativeAdData(WMCustomNativeAdapter adapter, ZJNativeAd nativeAd) {
        this.adapter = adapter;
        this.nativeAd = nativeAd;
    }

    @Override
    public boolean isExpressAd() {
        return false;
    }

    @Override
    public View getExpressAdView() {
        return null;
    }

    @Override
    public void connectAdToView(Activity activity, WMNativeAdContainer container, WMNativeAdRender render) {
        // getAdPatternType always returns 0, so the render is asked for the same kind of view for
        // every ad.
        View view = render.createView(activity, getAdPatternType());
        // Clearing first keeps a reused container from also holding a previous ad's view.
        container.removeAllViews();
        container.addView(view);
        // The render binds the texts and calls bindViewForInteraction with its views.
        render.renderAdView(view, this);
    }

    @Override
    public void bindViewForInteraction(Context context, View convertView, List<View> clickViews,
                                       List<View> creativeViews, View closeView) {
        // The wrapped ad takes one list, so click and creative views are merged. Either list may
        // be null and is then skipped. convertView is passed even when both lists are null.
        List<View> views = new ArrayList<>();
        if (clickViews != null) {
            views.addAll(clickViews);
        }
        if (creativeViews != null) {
            views.addAll(creativeViews);
        }
        nativeAd.registerViews(convertView, views, new ZJNativeAdInteractionListener() {
            @Override
            public void onAdShow() {
                // A null adapter means onDestroy has run. The whole event is then dropped,
                // including the app listener's part.
                if (adapter != null) {
                    // As in ZJExpressAdData, the app listener is notified before the adapter.
                    if (interactionListener != null) {
                        interactionListener.onADExposed(adapter.getAdInFo(ZJNativeAdData.this));
                    }
                    adapter.callNativeAdShow(ZJNativeAdData.this);
                }
            }

            @Override
            public void onAdClick() {
                if (adapter != null) {
                    if (interactionListener != null) {
                        interactionListener.onADClicked(adapter.getAdInFo(ZJNativeAdData.this));
                    }
                    adapter.callNativeAdClick(ZJNativeAdData.this);
                }
            }
        });
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
        // Both destroy paths share onDestroy, so they release the same state.
        onDestroy();
    }

    /**
     * Stops the ad's reports and releases the adapter and listener. The ad itself is kept so its
     * texts can still be read.
     */
    public void onDestroy() {
        adapter = null;
        nativeAd.destroy();
        interactionListener = null;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public List<String> getImageUrlList() {
        // Returns the wrapped ad's list unchanged. By contrast, getImageList builds a new list
        // from the same URLs.
        return nativeAd.getImageUrls();
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return nativeAd.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAd.getDesc();
    }

    @Override
    public String getIconUrl() {
        return nativeAd.getIconUrl();
    }

    @Override
    public String getCTAText() {
        return nativeAd.getCTAText();
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int i) {

    }

    @Override
    public void bindMediaView(Context context, ViewGroup viewGroup) {

    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener nativeAdInteractionListener) {
        this.interactionListener = nativeAdInteractionListener;
    }

    @Override
    public void setMediaListener(NativeADMediaListener nativeADMediaListener) {

    }

    @Override
    public void setDownloadListener(AppDownloadListener appDownloadListener) {

    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback dislikeInteractionCallback) {

    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getNetworkId() {
        // Falls back to 0 once onDestroy has nulled the adapter.
        if (adapter != null) {
            return adapter.getChannelId();
        }
        return 0;
    }

    @Override
    public List<WMImage> getImageList() {
        List<WMImage> images = new ArrayList<>();
        // WMImage is given as a lambda, so it has one abstract method. Each lambda captures the
        // url of its own iteration and returns that URL.
        for (String url : nativeAd.getImageUrls()) {
            images.add(() -> url);
        }
        return images;
    }
}
