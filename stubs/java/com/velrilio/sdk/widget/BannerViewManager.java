// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.PlaceholderAd;
import com.velrilio.sdk.base.WMAdapterError;

import java.util.Map;

/** Renders a native ad's texts as a plain banner with a close control. */
public class BannerViewManager {

    private static final int DEFAULT_WIDTH_DP = 320;
    private static final int DEFAULT_HEIGHT_DP = 50;

    private final Context context;
    private final int widthDp;
    private final int heightDp;
    private final BannerEventHandler handler;
    private final BannerViewInteractionListener listener;

    public BannerViewManager(Context context, int widthDp, int heightDp, BannerEventHandler handler,
                             Map<String, Object> serverExtra, BannerViewInteractionListener listener) {
        this.context = context;
        this.widthDp = widthDp > 0 ? widthDp : DEFAULT_WIDTH_DP;
        this.heightDp = heightDp > 0 ? heightDp : DEFAULT_HEIGHT_DP;
        this.handler = handler;
        this.listener = listener;
    }

    public void render() {
        if (context == null || handler == null
                || (TextUtils.isEmpty(handler.getTitle()) && TextUtils.isEmpty(handler.getDescription()))) {
            listener.onAdRenderError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(),
                    "nothing to render"));
            return;
        }
        String label = "Ad · " + handler.getTitle() + "\n" + handler.getDescription() + " · " + handler.getCallToAction();
        FrameLayout banner = PlaceholderAd.create(context, Color.rgb(67, 160, 71), label,
                PlaceholderAd.dp(context, heightDp), null, v -> listener.onAdClose());
        banner.setLayoutParams(new ViewGroup.LayoutParams(PlaceholderAd.dp(context, widthDp), PlaceholderAd.dp(context, heightDp)));
        // The network hears the body; touches pass through it to the banner, which tells both.
        TextView body = banner.findViewWithTag(PlaceholderAd.BODY_TAG);
        body.setTextSize(12);
        handler.registerView(body);
        body.setClickable(false);
        banner.setOnClickListener(v -> {
            listener.onAdClick();
            body.performClick();
        });
        banner.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdRenderSuccess(banner);
    }
}
