// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/** Bids for one unit: a token for non-empty ids, a failure otherwise; answers on the main thread. */
public class BidManager {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String unitId;
    private final String placementId;
    private BidListennning listener;

    public BidManager(String unitId, String placementId) {
        this.unitId = unitId;
        this.placementId = placementId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        // Builds the token locally from the ids and a UUID; the real SDK requests a bid over the
        // network.
        main.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId) || TextUtils.isEmpty(placementId)) {
                listener.onFailed("unitId or placementId is empty");
            } else {
                listener.onSuccessed(new BidResponsed(placementId + ":" + unitId + ":" + UUID.randomUUID()));
            }
        });
    }
}
