// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.bid;

/** A won auction: the next price, the bid type and the losing network. */
public class BidSuccessInfo {

    private final int nextPrice;
    private final int bidType;
    private final int adnId;

    public BidSuccessInfo(int nextPrice, int bidType, int adnId) {
        this.nextPrice = nextPrice;
        this.bidType = bidType;
        this.adnId = adnId;
    }

    public int getNextPrice() {
        return nextPrice;
    }

    public int getBidType() {
        return bidType;
    }

    public int getAdnId() {
        return adnId;
    }
}
