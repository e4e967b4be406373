// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.mbbid.out;

/** Hears the answer of a BidManager.bid(). */
public interface BidListennning {

    void onFailed(String message);

    void onSuccessed(BidResponsed bidResponsed);
}
