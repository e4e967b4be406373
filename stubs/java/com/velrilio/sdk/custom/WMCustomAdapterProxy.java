// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.custom;

import android.content.Context;

import java.util.Map;

/** A network's entry point: the host initialises the network through it. */
public abstract class WMCustomAdapterProxy extends WMCustomAdapterBase {

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, Map<String, Object> serverParams);

    public void notifyPrivacyStatusChange() {
    }

    public void callInitSuccess() {
        report("callInitSuccess");
    }

    public void callInitFail(int code, String message) {
        report("callInitFail", code, message);
    }
}
