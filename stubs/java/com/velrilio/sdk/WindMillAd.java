// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared state: the user settings the adapters read and the config the host installs.
 */
public class WindMillAd {

    private static final String[] AD_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private static final WindMillAd SHARED = new WindMillAd();
    private static String userId;

    private Context context;
    private WMAdConfig adConfig;
    private boolean personalizedAdvertisingOn = true;
    private int userAge;

    public enum Status {
        UNKNOWN(0), ACCEPTED(1), DENIED(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Asks the platform for the ad permissions that are not granted yet. */
    public static void requestPermission(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : AD_PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    /** The host's start of the SDK: its context and the app's config (null for none). */
    public void init(Context context, WMAdConfig config) {
        this.context = context == null ? null : context.getApplicationContext();
        this.adConfig = config;
    }

    public Context getContext() {
        return context;
    }

    public WMAdConfig getAdConfig() {
        return adConfig;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        personalizedAdvertisingOn = on;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int age) {
        userAge = age;
    }

    public Status getUserGDPRConsentStatus() {
        return Status.UNKNOWN;
    }

    public Status getAgeRestrictedStatus() {
        return Status.UNKNOWN;
    }
}
