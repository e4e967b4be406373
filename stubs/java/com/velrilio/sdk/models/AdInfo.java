// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.models;

import java.util.Map;
import java.util.UUID;

/**
 * What the SDK tells about one ad with each callback: the placement, user id and options of its
 * request, and the stand-in's own network fields.
 */
public class AdInfo {

    public static final int AD_TYPE_REWARD = 1;
    public static final int AD_TYPE_SPLASH = 2;
    public static final int AD_TYPE_INTERSTITIAL = 4;
    public static final int AD_TYPE_NATIVE = 5;
    public static final int AD_TYPE_BANNER = 7;

    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private final int adType;
    private final int networkId;
    private final String loadId = UUID.randomUUID().toString();
    private String scene;

    public AdInfo(String placementId, String userId, Map<String, Object> options, int adType, int networkId) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
        this.adType = adType;
        this.networkId = networkId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public int getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return "stand-in";
    }

    public String getGroupId() {
        return "0";
    }

    public int getAbFlag() {
        return 0;
    }

    public int getLoadPriority() {
        return 1;
    }

    public int getPlayPriority() {
        return 1;
    }

    public String geteCPM() {
        return "0";
    }

    public String getCurrency() {
        return "CNY";
    }

    public boolean isHeaderBidding() {
        return false;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdType() {
        return adType;
    }

    /** The scene the ad was shown for, from the show options' "scene_id"; null before a show. */
    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public Map<String, Object> getOptions() {
        return options;
    }
}
