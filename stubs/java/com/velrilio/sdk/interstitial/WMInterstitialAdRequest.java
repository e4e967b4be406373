// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.interstitial;

import com.velrilio.sdk.models.WMAdRequest;

import java.util.Map;

public class WMInterstitialAdRequest extends WMAdRequest {

    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
