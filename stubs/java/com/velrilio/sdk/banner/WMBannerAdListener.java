// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.banner;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.AdInfo;

public interface WMBannerAdListener {

    void onAdLoadSuccess(String placementId);

    void onAdLoadError(WindMillError error, String placementId);

    void onAdShown(AdInfo info);

    void onAdClicked(AdInfo info);

    void onAdClosed(AdInfo info);

    void onAdAutoRefreshed(AdInfo info);

    void onAdAutoRefreshFail(WindMillError error, String placementId);
}
