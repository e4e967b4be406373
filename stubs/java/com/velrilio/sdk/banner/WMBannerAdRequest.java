// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.banner;

import com.velrilio.sdk.models.WMAdRequest;

import java.util.Map;

public class WMBannerAdRequest extends WMAdRequest {

    public WMBannerAdRequest(String placementId, String userId, Map<String, Object> options) {
        super(placementId, userId, options);
    }
}
