// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.bid;

/** An ad that is told whether it won or lost its auction. */
public interface IBid {

    void onBidSuccess(BidSuccessInfo info);

    void onBidFailed(BidFailedReason reason);
}
