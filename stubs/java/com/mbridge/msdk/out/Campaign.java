// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.out;

/** One loaded native ad: its texts, made from the request. */
public class Campaign {

    private final String appName;
    private final String appDesc;
    private final String adCall;

    /**
     * Texts come from the request ids, not from a served ad.
     */
    Campaign(String unitId, String placementId) {
        this.appName = "Unit " + unitId;
        this.appDesc = "Native ad for placement " + placementId;
        this.adCall = "Open";
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public String getAdCall() {
        return adCall;
    }
}
