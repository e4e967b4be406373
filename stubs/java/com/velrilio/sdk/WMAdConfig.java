// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk;

/** The app's ad settings that the host installs with WindMillAd.init. */
public class WMAdConfig {

    private final WMCustomController customController;

    public WMAdConfig(WMCustomController customController) {
        this.customController = customController;
    }

    public WMCustomController getCustomController() {
        return customController;
    }
}
