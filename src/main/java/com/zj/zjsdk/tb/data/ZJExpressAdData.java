/*
 * Presents a self-rendering express ad as a native ad for a mediation SDK. render() attaches a
 * listener to the ad and starts rendering with the stored activity. The listener stores the
 * rendered view and forwards show, error and click events to the adapter, and also to the
 * interaction listener when one is set; render success is forwarded only when both exist. Asset
 * getters return empty values or null because the ad supplies its own view. onDestroy releases the
 * ad, detaches its view and drops the references, after which events are no longer forwarded,
 * since each forward checks the adapter.
 */
package com.zj.zjsdk.tb.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMImage;
import com.velrilio.sdk.natives.WMNativeAdContainer;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdInteractionListener;
import com.zj.zjsdk.tb.ZJCustomUtil;

import java.util.List;
import java.util.Locale;

public class ZJExpressAdData extends WMNativeAdData {

    public WMCustomNativeAdapter adapter;
    public ZJNativeExpressAd expressAd;
    public Activity activity;
    /**
     * Set through setInteractionListener. While it is null, only the adapter hears show, error and
     * click events, and render success is not forwarded at all.
     */
    public WMNativeAdData.NativeAdInteractionListener interactionListener;

    /**
     * Stays null until the render-success callback arrives, so getExpressAdView returns null
     * before then.
     */
    public View expressView;

    public ZJExpressAdData(WMCustomNativeAdapter adapter,
                           Activity activity,
                           ZJNativeExpressAd expressAd) {
        this.adapter = adapter;
        this.activity = activity;
        this.expressAd = expressAd;
    }

    public ZJNativeExpressAd getAdObj() {
        return expressAd;
    }

    @Override
    public boolean isExpressAd() {
        return true;
    }

    @Override
    public View getExpressAdView() {
        return expressView;
    }

    @Override
    public void bindViewForInteraction(Context context,
                                       View convertView,
                                       List<View> clickViews,
                                       List<View> creativeViews,
                                       View closeView) {

    }

    /**
     * With a null activity, a show error with code 992012 is reported instead of rendering. With a
     * null ad, nothing happens.
     */
    @Override
    public void render() {
        if (activity == null) {
            if (adapter != null) {
                adapter.callNativeAdShowError(this, new WMAdapterError(992012, "activity is null"));
            }
            return;
        }

        if (expressAd != null) {
            // The listener has to be attached before expressAd.render below, so the render-success
            // callback can capture the view.
            expressAd.setInteractionListener(new ZJNativeExpressAdInteractionListener() {

                @Override
                public void onNativeExpressAdRenderSuccess(View view) {
                    expressView = view;
                    if (adapter != null && interactionListener != null) {
                        // The view is passed with a width and height of 0f.
                        interactionListener.onADRenderSuccess(adapter.getAdInFo(ZJExpressAdData.this), view,0f,0f);
                    }
                }

                @Override
                public void onNativeExpressAdShow() {
                    if (adapter != null) {
                        if (interactionListener != null) {
                            // The exposure is sent to the interaction listener before the adapter
                            // records the show.
                            interactionListener.onADExposed(adapter.getAdInFo(ZJExpressAdData.this));
                        }

                        adapter.callNativeAdShow(ZJExpressAdData.this);
                    }
                }

                @Override
                public void onNativeExpressAdShowError(int code, String msg) {
                    if (adapter != null) {
                        if (interactionListener != null) {
                            WindMillError error = WindMillError.ERROR_AD_ADAPTER_PLAY;
                            // The message packs the code and text into a JSON-like string. For
                            // example, code 5 with msg "x" gives {"code":5, "msg":"x"}.
                            error.setMessage(String.format(Locale.getDefault(), "{\"code\":%d, \"msg\":\"%s\"}", code, msg));
                            interactionListener.onADError(adapter.getAdInFo(ZJExpressAdData.this), error);
                        }
                        adapter.callNativeAdShowError(ZJExpressAdData.this, new WMAdapterError(code, msg));
                    }
                }

                @Override
                public void onNativeExpressAdClick() {
                    if (adapter != null) {
                        if (interactionListener != null) {
                            interactionListener.onADClicked(adapter.getAdInFo(ZJExpressAdData.this));
                        }
                        adapter.callNativeAdClick(ZJExpressAdData.this);
                    }
                }

                @Override
                public void onNativeExpressAdClose() {
                }
            });
            expressAd.render(activity);
        }
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    /**
     * Nulling the adapter first means callbacks fired during expressAd.destroy are not forwarded.
     * Errors from destroy are ignored, so the view is still detached afterwards.
     */
    public void onDestroy() {
        adapter = null;
        activity = null;
        if (expressAd != null) {
            try {
                expressAd.destroy();
            } catch (Throwable ignore) {}
            expressAd = null;
        }
        if (expressView != null) {
            ZJCustomUtil.removeFromViewParent(expressView);
            expressView = null;
        }
        interactionListener = null;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public List<String> getImageUrlList() {
        return null;
    }

    @Override
    public int getAdPatternType() {
        return 0;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return "";
    }

    @Override
    public String getCTAText() {
        return "";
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
    public void connectAdToView(Activity activity,
                                   WMNativeAdContainer wmNativeAdContainer,
                                   WMNativeAdRender wmNativeAdRender) {

    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getNetworkId() {
        if (adapter != null) {
            // Returns 0 once onDestroy has cleared the adapter.
            return adapter.getChannelId();
        }
        return 0;
    }

    @Override
    public List<WMImage> getImageList() {
        return null;
    }

}
