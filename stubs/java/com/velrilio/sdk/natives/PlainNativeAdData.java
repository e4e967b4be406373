// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrilio.sdk.models.AdInfo;

import java.util.Collections;
import java.util.List;

/**
 * The stand-in's own self-render ad: plain texts, built with the app's render. Its showing and
 * clicks reach the interaction listener; its close control reaches the dislike callback.
 */
class PlainNativeAdData extends WMNativeAdData {

    private static final int PATTERN_IMAGE = 2;

    private final AdInfo adInfo;
    private final int number;
    private NativeAdInteractionListener interactionListener;
    private DislikeInteractionCallback dislikeCallback;
    private View adView;
    private boolean exposed;

    PlainNativeAdData(WMNativeAdRequest request, int number) {
        this.adInfo = request.adInfo(AdInfo.AD_TYPE_NATIVE);
        this.number = number;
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
        View view = render.createView(activity, getAdPatternType());
        container.removeAllViews();
        container.addView(view);
        render.renderAdView(view, this);
    }

    @Override
    public void bindViewForInteraction(Context context, View convertView, List<View> clickViews,
                                       List<View> creativeViews, View closeView) {
        adView = convertView;
        View.OnClickListener click = v -> {
            if (interactionListener != null) {
                interactionListener.onADClicked(adInfo);
            }
        };
        for (List<View> views : java.util.Arrays.asList(clickViews, creativeViews)) {
            if (views != null) {
                for (View v : views) {
                    v.setOnClickListener(click);
                }
            }
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> {
                if (dislikeCallback != null) {
                    dislikeCallback.onShow();
                    dislikeCallback.onSelected(0, "Not interested", false);
                }
            });
        }
        if (convertView.isAttachedToWindow()) {
            expose();
        } else {
            convertView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    expose();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void expose() {
        if (!exposed && interactionListener != null) {
            exposed = true;
            interactionListener.onADExposed(adInfo);
        }
    }

    @Override
    public void render() {
    }

    @Override
    public void destroy() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        interactionListener = null;
        dislikeCallback = null;
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public List<String> getImageUrlList() {
        return Collections.emptyList();
    }

    @Override
    public int getAdPatternType() {
        return PATTERN_IMAGE;
    }

    @Override
    public String getTitle() {
        return "Ad " + number;
    }

    @Override
    public String getDesc() {
        return "Native ad for placement " + adInfo.getPlacementId();
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCTAText() {
        return "Open";
    }

    @Override
    public void bindImageViews(Context context, List<ImageView> imageViews, int defaultImageRes) {
    }

    @Override
    public void bindMediaView(Context context, ViewGroup mediaLayout) {
    }

    @Override
    public boolean isNativeDrawAd() {
        return false;
    }

    @Override
    public void setInteractionListener(NativeAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setMediaListener(NativeADMediaListener listener) {
    }

    @Override
    public void setDownloadListener(AppDownloadListener listener) {
    }

    @Override
    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    @Override
    public Bitmap getAdLogo() {
        return null;
    }

    @Override
    public int getNetworkId() {
        return adInfo.getNetworkId();
    }

    @Override
    public List<WMImage> getImageList() {
        return Collections.emptyList();
    }
}
