// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk;

import java.util.List;

/** Holds the app's privacy answers, which the SDK asks before it reads anything from the device. */
public class ZjCustomController {

    private static final ZjCustomController INSTANCE = new ZjCustomController();
    private Controller controller;

    public static ZjCustomController getInstance() {
        return INSTANCE;
    }

    public Controller getCustomController() {
        return controller;
    }

    public void setCustomController(Controller controller) {
        this.controller = controller;
    }

    /** The app's answers: what the SDK may read, and the device values the app gives instead. */
    public abstract static class Controller {

        public abstract boolean canReadBootId();

        public abstract boolean canReadInstalledPackages();

        public abstract boolean canReadLocation();

        public abstract boolean canReadNearbyWifiList();

        public abstract boolean canRecordAudio();

        public abstract boolean canUseAndroidId();

        public abstract boolean canUseMacAddress();

        public abstract boolean canUseNetworkState();

        public abstract boolean canUseOaid();

        public abstract boolean canUsePhoneState();

        public abstract boolean canUseSensor();

        public abstract boolean canUseSimOperator();

        public abstract boolean canUseStoragePermission();

        public abstract String getAndroidId();

        public abstract String getImei();

        public abstract String[] getImeis();

        public abstract List<String> getInstalledPackages();

        public abstract ZJLocation getLocation();

        public abstract String getMacAddress();

        public abstract String getOaid();

        /** No value unless the app gives one. */
        public String getSimOperatorCode() {
            return null;
        }

        public String getSimOperatorName() {
            return null;
        }
    }

    /** A location the app gives. */
    public static class ZJLocation {

        private final double latitude;
        private final double longitude;
        private double altitude;
        private float bearing;
        private float speed;
        private long locTimeMS;

        public ZJLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public void setAltitude(double altitude) {
            this.altitude = altitude;
        }

        public void setBearing(float bearing) {
            this.bearing = bearing;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setLocTimeMS(long locTimeMS) {
            this.locTimeMS = locTimeMS;
        }

        @Override
        public String toString() {
            return "ZJLocation{" + latitude + ", " + longitude + ", altitude=" + altitude + ", bearing="
                    + bearing + ", speed=" + speed + ", time=" + locTimeMS + "}";
        }
    }
}
