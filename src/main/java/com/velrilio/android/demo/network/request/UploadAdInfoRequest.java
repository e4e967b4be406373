package com.velrilio.android.demo.network.request;

/**
 * One ad report, sent as JSON.
 */
public class UploadAdInfoRequest {

    private String placementId;
    private String networkPlacementId;
    private int networkId;
    private String networkName;
    private String groupId;
    private int abFlag;
    private int loadPriority;
    private int playPriority;
    private String eCPM;
    private String currency;
    private boolean headerBidding;
    private String loadId;
    private String userId;
    private int adType;
    private String scene;
    private OptionsDTO options;

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setNetworkPlacementId(String networkPlacementId) {
        this.networkPlacementId = networkPlacementId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setAbFlag(int abFlag) {
        this.abFlag = abFlag;
    }

    public void setLoadPriority(int loadPriority) {
        this.loadPriority = loadPriority;
    }

    public void setPlayPriority(int playPriority) {
        this.playPriority = playPriority;
    }

    public void seteCPM(String eCPM) {
        this.eCPM = eCPM;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setHeaderBidding(boolean headerBidding) {
        this.headerBidding = headerBidding;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setOptions(OptionsDTO options) {
        this.options = options;
    }

    public static class OptionsDTO {

        private String userId;

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
