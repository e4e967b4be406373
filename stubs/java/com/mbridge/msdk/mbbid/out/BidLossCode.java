// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.mbbid.out;

/** Why a bid lost, as told in a loss notice. */
public final class BidLossCode {

    private final String reason;

    private BidLossCode(String reason) {
        this.reason = reason;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode("price not highest");
    }

    @Override
    public String toString() {
        return reason;
    }
}
