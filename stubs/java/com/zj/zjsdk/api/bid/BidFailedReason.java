// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.bid;

/** A lost auction: the reason, the winning price and what is known of the winner. */
public class BidFailedReason {

    private final int reason;
    private final int price;
    private int bidType;
    private int adnId;
    private String adUserName;
    private String adTitle;
    private int adnMaterialType;
    private int isShow;
    private int isClick;

    public BidFailedReason(int reason, int price) {
        this.reason = reason;
        this.price = price;
    }

    public int getReason() {
        return reason;
    }

    public int getPrice() {
        return price;
    }

    public int getBidType() {
        return bidType;
    }

    public void setBidType(int bidType) {
        this.bidType = bidType;
    }

    public int getAdnId() {
        return adnId;
    }

    public void setAdnId(int adnId) {
        this.adnId = adnId;
    }

    public String getAdUserName() {
        return adUserName;
    }

    public void setAdUserName(String adUserName) {
        this.adUserName = adUserName;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public int getAdnMaterialType() {
        return adnMaterialType;
    }

    public void setAdnMaterialType(int adnMaterialType) {
        this.adnMaterialType = adnMaterialType;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsClick() {
        return isClick;
    }

    public void setIsClick(int isClick) {
        this.isClick = isClick;
    }
}
