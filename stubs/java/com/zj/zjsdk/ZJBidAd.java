// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.bid.IBid;

/** A loaded ad that hears the result of the auction it took part in and keeps the last one. */
public abstract class ZJBidAd extends ZJAd implements IBid {

    private BidSuccessInfo bidSuccessInfo;
    private BidFailedReason bidFailedReason;

    protected ZJBidAd() {
        super(0);
    }

    @Override
    public void onBidSuccess(BidSuccessInfo info) {
        bidSuccessInfo = info;
    }

    @Override
    public void onBidFailed(BidFailedReason reason) {
        bidFailedReason = reason;
    }

    public BidSuccessInfo getBidSuccessInfo() {
        return bidSuccessInfo;
    }

    public BidFailedReason getBidFailedReason() {
        return bidFailedReason;
    }
}
