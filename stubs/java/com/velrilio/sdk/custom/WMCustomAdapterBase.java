// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.models.BidPrice;

import java.util.Arrays;

/**
 * What the six adapter base classes share: the settings the host (the mediation SDK) gives an
 * adapter, and the one place where the host hears every call… the adapter makes.
 */
public abstract class WMCustomAdapterBase {

    /** Hears each call… with its name and arguments. */
    public interface CallListener {
        void onCall(String method, Object... args);
    }

    private int biddingType = -1;
    private int channelId;
    private String userId;
    private int adCount = 1;
    private String hbResponseStr;
    private CallListener callListener;

    /** The host's part: what it tells the adapter before a load, and who hears the adapter's calls. */
    public void setHostSettings(int biddingType, int channelId, String userId, int adCount,
                                String hbResponseStr, CallListener callListener) {
        this.biddingType = biddingType;
        this.channelId = channelId;
        this.userId = userId;
        this.adCount = adCount;
        this.hbResponseStr = hbResponseStr;
        this.callListener = callListener;
    }

    protected void report(String method, Object... args) {
        WMLogUtil.d(WMLogUtil.TAG, getClass().getSimpleName() + " " + method + Arrays.toString(args));
        if (callListener != null) {
            callListener.onCall(method, args);
        }
    }

    public int getBiddingType() {
        return biddingType;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getUserId() {
        return userId;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getHbResponseStr() {
        return hbResponseStr;
    }

    public void callLoadSuccess() {
        report("callLoadSuccess");
    }

    public void callLoadFail(WMAdapterError error) {
        report("callLoadFail", error);
    }

    public void callLoadBiddingSuccess(BidPrice bidPrice) {
        report("callLoadBiddingSuccess", bidPrice);
    }
}
