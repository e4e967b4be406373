// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Collections;
import java.util.Map;

/**
 * What both native handlers share: the load answer on the main thread, and the rendered views
 * whose click comes back as onAdClick and whose first showing as onLoggingImpression.
 */
abstract class NativeHandlerBase {

    static final String UNIT_ID = "unit_id";
    static final String PLACEMENT_ID = "placement_id";
    private static final int IMPRESSION_SHOWN = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    final Map<String, Object> properties;
    private NativeListener.NativeAdListener adListener;

    NativeHandlerBase(Map<String, Object> properties) {
        this.properties = properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        adListener = listener;
    }

    /** This stand-in opens no landing page and downloads nothing, so nothing reaches this listener. */
    public void setTrackingListener(NativeListener.NativeTrackingListener listener) {
    }

    /** Answers one campaign for the request, or the error when there is one. */
    void deliver(String error) {
        // Answers on the next main-loop turn from the request alone; the real SDK loads campaigns
        // over the network first.
        main.post(() -> {
            if (adListener == null) {
                return;
            }
            if (error != null) {
                adListener.onAdLoadError(error);
            } else {
                adListener.onAdLoaded(Collections.singletonList(new Campaign(
                        String.valueOf(properties.get(UNIT_ID)), String.valueOf(properties.get(PLACEMENT_ID)))), 0);
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (adListener != null) {
                adListener.onAdClick(campaign);
            }
        });
        View.OnAttachStateChangeListener shown = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (adListener != null) {
                    adListener.onLoggingImpression(IMPRESSION_SHOWN);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        if (view.isAttachedToWindow()) {
            shown.onViewAttachedToWindow(view);
        } else {
            view.addOnAttachStateChangeListener(shown);
        }
    }
}
