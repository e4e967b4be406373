// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.models;

import com.velrilio.sdk.base.WMLogUtil;

import java.util.Map;

/** What every ad request holds: placement id, user id and options. */
public class WMAdRequest {

    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;

    public WMAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    /** The AdInfo of an ad this request loaded; the load is logged with its user id and options. */
    public AdInfo adInfo(int adType) {
        WMLogUtil.d(WMLogUtil.TAG, "loaded ad type " + adType + " for " + placementId + ", user " + userId + ", options " + options);
        return new AdInfo(placementId, userId, options, adType, 0);
    }
}
