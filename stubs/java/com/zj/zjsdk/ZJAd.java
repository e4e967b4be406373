// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

/** What every loaded ad shares: its eCPM, answers on the main thread, and the placeholder's colour. */
public abstract class ZJAd {

    protected static final int COLOR = 0xFF3F51B5;
    private final int ecpm;

    protected ZJAd(int index) {
        ecpm = ZjSdk.testEcpm(index);
    }

    public int getECPM() {
        return ecpm;
    }

    protected interface OnError {
        void onError(int code, String msg);
    }

    /** Answers a load on the main thread: loaded for a position id, an error for an empty one. */
    protected static void answer(String posId, OnError error, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(posId)) {
                error.onError(40001, "position id is empty");
            } else {
                loaded.run();
            }
        });
    }

    protected static boolean isLive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Runs onShow once, when the view is first on a window. */
    protected static void onShown(View view, Runnable onShow) {
        if (view.isAttachedToWindow()) {
            onShow.run();
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    protected static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
