// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.natives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrilio.sdk.WindMillError;

import java.util.ArrayList;
import java.util.List;

/** Loads, on the main thread, the request's count of plain self-render ads. */
public class WMNativeAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final WMNativeAdRequest request;
    private final List<WMNativeAdData> adDataList = new ArrayList<>();

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.request = request;
    }

    public interface NativeAdLoadListener {

        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    public void loadAd(NativeAdLoadListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(request.getPlacementId())) {
                listener.onError(WindMillError.ERROR_AD_PLACEMENT_ID_EMPTY, request.getPlacementId());
                return;
            }
            adDataList.clear();
            for (int i = 1; i <= request.getAdCount(); i++) {
                adDataList.add(new PlainNativeAdData(request, i));
            }
            listener.onFeedAdLoad(request.getPlacementId());
        });
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return adDataList;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        for (WMNativeAdData adData : adDataList) {
            adData.destroy();
        }
        adDataList.clear();
    }
}
