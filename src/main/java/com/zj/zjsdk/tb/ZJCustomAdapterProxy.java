/*
 * Registers the ZjSdk as a custom ad network under the host mediation SDK and keeps its
 * personalization flag in step with the host. initializeADN reads the appId and channel from the
 * server's custom_info JSON and builds a ZJConfig from the host's user id, age, GDPR and COPPA
 * values. When no controller is registered yet, it also bridges the host's WMCustomController
 * privacy switches into ZjCustomController. It then calls initWithoutStart before start and
 * reports the result through callInitSuccess or callInitFail. notifyPrivacyStatusChange repeats
 * the personalization mapping used on start success.
 */
package com.zj.zjsdk.tb;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMCustomController;
import com.velrilio.sdk.WindMillAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.custom.WMCustomAdapterProxy;
import com.zj.zjsdk.ZJConfig;
import com.zj.zjsdk.ZjCustomController;
import com.zj.zjsdk.ZjSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZJCustomAdapterProxy extends WMCustomAdapterProxy {


    private final String logTag = "ZJCustomAdapterProxy";

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 2;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ZjSdk.getSdkVersion(null);
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> serverParams) {
        // This call sits outside the try block, so an exception thrown here is not turned into
        // callInitFail by the catch below.
        ZJCustomUtil.tryInitLifecycle(context);
        try {
            final String customInfo = (String) serverParams.get("custom_info");
            // Malformed custom_info makes the JSONObject constructor throw, and the catch at the
            // end reports that as an init failure.
            final JSONObject jsonObject = new JSONObject(customInfo);
            // optString yields an empty string when appId is absent, and that empty value is still
            // passed to the builder rather than rejected here.
            final String appId = jsonObject.optString("appId");
            Log.d(logTag, "initializeADN:" + appId);
            // GDPR and COPPA are passed as the integer values of the host's status enums, and the
            // debug flag is set to true without condition.
            ZJConfig config = new ZJConfig.Builder(appId).isDebug(true)
                    .userId(WindMillAd.getUserId())
                    .age(WindMillAd.sharedAds().getUserAge())
                    .gdpr(WindMillAd.sharedAds().getUserGDPRConsentStatus().getValue())
                    .coppa(WindMillAd.sharedAds().getAgeRestrictedStatus().getValue())
                    .channel(jsonObject.optString("zj_channel"))
                    .build();
            // A controller is installed only when none is registered yet, so the first one set
            // stays in place on later initializeADN calls.
            if (null == ZjCustomController.getInstance().getCustomController()) {
                // If the host has no ad config or no custom controller, ZjCustomController is left
                // unset and the SDK starts without one.
                WMAdConfig wmAdConfig = WindMillAd.sharedAds().getAdConfig();
                if (wmAdConfig != null) {
                    final WMCustomController controller = wmAdConfig.getCustomController();
                    if (null != controller) {
                        // Each permission answer is read live from the host controller on every
                        // call. Several ZjSdk capabilities reuse a broader host switch: boot id,
                        // sensor and SIM operator follow the phone-state switch, and network state
                        // follows the Wi-Fi-state switch.
                        ZjCustomController.getInstance().setCustomController(new ZjCustomController.Controller() {

                            @Override
                            public boolean canReadBootId() {
                                return controller.isCanUsePhoneState();
                            }

                            @Override
                            public boolean canReadInstalledPackages() {
                                return controller.isCanUseAppList();
                            }

                            @Override
                            public boolean canReadLocation() {
                                return controller.isCanUseLocation();
                            }

                            @Override
                            public boolean canReadNearbyWifiList() {
                                return controller.isCanUseWifiState();
                            }

                            @Override
                            public boolean canRecordAudio() {
                                return controller.isCanUsePermissionRecordAudio();
                            }

                            @Override
                            public boolean canUseAndroidId() {
                                return controller.isCanUseAndroidId();
                            }

                            @Override
                            public boolean canUseMacAddress() {
                                boolean canUseMacAddress;
                                // If isCanUseMacAddress throws, for instance a NoSuchMethodError
                                // when the host class lacks it, the Wi-Fi-state switch decides
                                // instead.
                                try {
                                    canUseMacAddress = controller.isCanUseMacAddress();
                                } catch (Throwable e) {
                                    canUseMacAddress = controller.isCanUseWifiState();
                                }
                                return canUseMacAddress;
                            }

                            @Override
                            public boolean canUseNetworkState() {
                                return controller.isCanUseWifiState();
                            }

                            @Override
                            public boolean canUseOaid() {
                                boolean canUseOaid;
                                // Same fallback pattern: if isCanUseOaid throws, the Android ID
                                // switch decides whether OAID may be used.
                                try {
                                    canUseOaid = controller.isCanUseOaid();
                                } catch (Throwable e) {
                                    canUseOaid = controller.isCanUseAndroidId();
                                }
                                return canUseOaid;
                            }

                            @Override
                            public boolean canUsePhoneState() {
                                return controller.isCanUsePhoneState();
                            }

                            @Override
                            public boolean canUseSensor() {
                                return controller.isCanUsePhoneState();
                            }

                            @Override
                            public boolean canUseSimOperator() {
                                return controller.isCanUsePhoneState();
                            }

                            @Override
                            public boolean canUseStoragePermission() {
                                return controller.isCanUseWriteExternal();
                            }

                            @Override
                            public String getAndroidId() {
                                return controller.getAndroidId();
                            }

                            @Override
                            public String getImei() {
                                return controller.getDevImei();
                            }

                            @Override
                            public String[] getImeis() {
                                String imei = controller.getDevImei();
                                // An empty or null IMEI yields null rather than an empty array;
                                // otherwise the result is a one-element array.
                                if (TextUtils.isEmpty(imei)) {
                                    return null;
                                }
                                return new String[]{imei};
                            }

                            @Override
                            public List<String> getInstalledPackages() {
                                List<PackageInfo> installedPackages = controller.getInstalledPackages();
                                // Both a null list and an empty list give null, so callers never
                                // see an empty list from this bridge.
                                if (null == installedPackages || installedPackages.isEmpty()) {
                                    return null;
                                }
                                List<String> pgs = new ArrayList<>();
                                for (PackageInfo pi : installedPackages) {
                                    pgs.add(pi.packageName);
                                }
                                return pgs;
                            }

                            @Override
                            public ZjCustomController.ZJLocation getLocation() {
                                // Latitude and longitude go into the constructor, and altitude,
                                // bearing, speed and the fix time in milliseconds are copied
                                // afterwards. A null host location yields null.
                                Location location = controller.getLocation();
                                if (null != location) {
                                    ZjCustomController.ZJLocation zjLocation = new ZjCustomController.ZJLocation(location.getLatitude(), location.getLongitude());
                                    zjLocation.setAltitude(location.getAltitude());
                                    zjLocation.setBearing(location.getBearing());
                                    zjLocation.setSpeed(location.getSpeed());
                                    zjLocation.setLocTimeMS(location.getTime());
                                    return zjLocation;
                                }
                                return null;
                            }

                            @Override
                            public String getMacAddress() {
                                return controller.getMacAddress();
                            }

                            @Override
                            public String getOaid() {
                                return controller.getDevOaid();
                            }

                            @Override
                            public String getSimOperatorCode() {
                                // Both SIM operator getters use the Controller base class's own
                                // behaviour instead of asking the host controller.
                                return super.getSimOperatorCode();
                            }

                            @Override
                            public String getSimOperatorName() {
                                return super.getSimOperatorName();
                            }


                        });
                    }
                }
            }
            // The config and controller have to be in place before start, so initWithoutStart runs
            // first and start follows it.
            ZjSdk.initWithoutStart(context, config);
            ZjSdk.start(new ZjSdk.OnStartListener() {
                @Override
                public void onStartFailed(int code, String reason) {
                    Log.d(logTag, "onStartFailed:" + code + ":" + reason);
                    // The start failure code and reason are forwarded to the host unchanged.
                    callInitFail(code, reason);
                }

                @Override
                public void onStartSuccess() {
                    Log.d(logTag, "onStartSuccess");
                    // The flag is inverted: personalized advertising on maps to 0 and off maps to
                    // 1. For example, isPersonalizedAdvertisingOn() returning true sets state 0
                    // before success is reported.
                    ZjSdk.setPersonalizedState(WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? 0 : 1);
                    callInitSuccess();
                }
            });

        } catch (Throwable e) {
            Log.w(logTag, e);
            // Any throwable in the block, including a bad cast or a JSON error, is reported with
            // the host's adapter-load error code and the exception message.
            callInitFail(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
        Log.d(logTag, "notifyPrivacyStatusChange");
        // Applies the same on→0 and off→1 mapping, so a runtime privacy change takes effect
        // without initializing again.
        ZjSdk.setPersonalizedState(WindMillAd.sharedAds().isPersonalizedAdvertisingOn() ? 0 : 1);
    }
}
