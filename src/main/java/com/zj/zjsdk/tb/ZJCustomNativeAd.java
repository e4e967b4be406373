/*
 * Adapts feed ads from the underlying SDK to the mediation framework's custom native adapter.
 * loadAd reads the server settings and hands the request to a new ZJNativeAdAdapter. That helper
 * loads either template (express) ads or self-rendered native ads and reports results through the
 * outer adapter's callbacks. The loaded ads are wrapped into one list, which getNativeAdDataList
 * returns and isReady checks, so ready means at least one wrapped ad is held. destroyAd destroys
 * every wrapped ad and drops the helper, so a later load starts from a new helper.
 */
package com.zj.zjsdk.tb;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.models.BidPrice;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAd;
import com.zj.zjsdk.api.v2.express.ZJNativeExpressAdLoadListener;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAd;
import com.zj.zjsdk.api.v2.nativead.ZJNativeAdLoadListener;
import com.zj.zjsdk.tb.data.ZJExpressAdData;
import com.zj.zjsdk.tb.data.ZJNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * For unified feed
 */
public class ZJCustomNativeAd extends WMCustomNativeAdapter {

    private static final String TAG = "ZJCustomNativeAd";
    /**
     * Null until the first load and again after destroyAd, and every method checks it before use;
     * each loadAd replaces it with a new instance.
     */
    public ZJNativeAdAdapter nativeAdAdapter;


    /**
     * Get the list of successful feed ad requests
     * 获取广告请求成功后的数据列表
     */
    @Override
    public List<WMNativeAdData> getNativeAdDataList() {
        // Returns the helper's own list, not a copy, so it reflects the ads added by the load
        // callbacks; without a helper an empty list is returned.
        return nativeAdAdapter != null ? nativeAdAdapter.adDataList : new ArrayList<WMNativeAdData>();
    }

    /**
     * Cache status judgment
     * 缓存状态的判断
     */
    @Override
    public boolean isReady() {
        return nativeAdAdapter != null && nativeAdAdapter.isReady();
    }


    @Override
    public void loadAd(Context context, Map<String, Object> localExtras, Map<String, Object> serverExtras) {
        // Any throwable from the casts or JSON parsing below is caught and reported as a load
        // failure instead of escaping to the caller.
        try {
            // custom_info is an optional JSON string; when it is null or empty the defaults below
            // apply: template ads, size 0 by 0, volume off.
            String adSource = (String) serverExtras.get("custom_info");
            boolean isTemplate;
            Pair<Integer,Integer> adSize;
            boolean volumeOn;
            if (TextUtils.isEmpty(adSource)) {
                isTemplate = true;
                adSize = new Pair<>(0, 0);
                volumeOn = false;
            } else {
                JSONObject object = new JSONObject(adSource);
                // A missing isExpressAd key yields false, so JSON without it loads self-rendered
                // ads rather than templates.
                isTemplate = object.optBoolean("isExpressAd");
                adSize = ZJCustomUtil.parseAdSize(object.optString("adSize"));
                // Only the exact string "1" turns sound on; a missing key defaults to "0", and any
                // other value such as "true" leaves it off.
                volumeOn = object.optString("volume", "0").equals("1");
            }
            String posId = (String) serverExtras.get("placementId");

            // Both a context and a placement id are required; otherwise the load fails at once
            // without calling the SDK.
            if (context != null && !TextUtils.isEmpty(posId)) {
                Log.d(TAG, "loadAd:" + posId + ":" + adSize.first + ":" + adSize.second);
                nativeAdAdapter = new ZJNativeAdAdapter();
                nativeAdAdapter.loadAds(this, isTemplate, context, posId, getAdCount(), adSize.first, adSize.second, volumeOn);
            } else {
                //返回失败
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with context is null or posId is empty"));
            }
        } catch (Throwable e) {
            //返回失败
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }


    /**
     * Bidding result
     *
     * @param isWin  Win returns true, otherwise returns false
     * @param winPrice   Winning price
     * @param loseExtra  A map objects returned by the competing ad network
     */
    @Override
    public void notifyBiddingResult(boolean isWin, String winPrice, Map<String, Object> loseExtra) {
        // Forwarded only while ads are loaded; before a successful load or after destroyAd the
        // result is ignored.
        if (isReady()) {
            nativeAdAdapter.onBiddingResult(isWin, winPrice, loseExtra);
        }
    }

    @Override
    public void destroyAd() {
        if (nativeAdAdapter != null) {
            // Destroys each wrapped ad before the reference is dropped, and the helper's adapter
            // becomes null, so late load callbacks do nothing.
            nativeAdAdapter.destroy();
            nativeAdAdapter = null;
        }
    }

    /**
     * Owns one load request: it keeps the list of wrapped ads and the outer adapter through which
     * the listeners report.
     */
    private static final class ZJNativeAdAdapter {

        private WMCustomNativeAdapter adapter;
        /**
         * Filled by the load callbacks in the order the SDK returns ads, and set to null by
         * destroy.
         */
        private List<WMNativeAdData> adDataList = new ArrayList();

        private ZJNativeAdAdapter() {
        }

        // bidding results are not forwarded to the loaded ads
        public void onBiddingResult(boolean success, String winPrice, Map<String, Object> loseExtra) { }

        private void loadAds(WMCustomNativeAdapter adapter, boolean isTemplate, Context context, String posId,
                             final int adCount, int adWidth, int adHeight, boolean volume) {
            // Stored before the load starts, because both listeners report through this field
            // rather than the outer instance. A result that arrives after destroy finds it null
            // and is dropped.
            this.adapter = adapter;
            if (isTemplate) {
                // Template ads need an Activity, resolved from the context; the native branch
                // below uses neither this nor the size or volume.
                Activity activity = ZJCustomUtil.getCurrentActivity(context);
                ZJNativeExpressAd.loadAd(activity, posId, adCount, adWidth, adHeight, volume, new ZJNativeExpressAdLoadListener(){
                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "onError:" + code + ":" + msg);
                        if (ZJNativeAdAdapter.this.adapter == null) {
                            return;
                        }
                        ZJNativeAdAdapter.this.adapter.callLoadFail(new WMAdapterError(code,msg));
                    }

                    @Override
                    public void onAdLoaded(List<ZJNativeExpressAd> adList) {
                        if (ZJNativeAdAdapter.this.adapter == null) {
                            return;
                        }
                        if (adList != null && adList.size() > 0) {
                            Log.d(TAG, "onAdLoaded:" + adList.size());
                            // Starts at 0, so the reported price is the highest ECPM in the batch
                            // and never negative: ECPMs 120, 80 and 150 give "150", and all
                            // negative values give "0".
                            int ecpm = 0;
                            for (ZJNativeExpressAd ad : adList) {
                                if (ad.getECPM() >= ecpm) {
                                    ecpm = ad.getECPM();
                                }
                                // Each template ad is wrapped together with the outer adapter and
                                // the activity.
                                adDataList.add(new ZJExpressAdData(ZJNativeAdAdapter.this.adapter, activity, ad));
                            }
                            // The bid price is reported before the success callback, and unlike
                            // the single-ad formats it is reported whatever the bidding type.
                            ZJNativeAdAdapter.this.adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                            ZJNativeAdAdapter.this.adapter.callLoadSuccess(adDataList);
                        } else {
                            // A null or empty list counts as a load failure, not as a success with
                            // no ads.
                            ZJNativeAdAdapter.this.adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null or size be 0"));
                        }
                    }
                });
            } else {
                ZJNativeAd.loadAd(posId, adCount, new ZJNativeAdLoadListener(){
                    @Override
                    public void onError(int code, String msg) {
                        Log.d(TAG, "onError:" + code + ":" + msg);
                        if (ZJNativeAdAdapter.this.adapter == null) {
                            return;
                        }
                        ZJNativeAdAdapter.this.adapter.callLoadFail(new WMAdapterError(code,msg));
                    }

                    @Override
                    public void onAdLoaded(List<ZJNativeAd> adList) {
                        if (ZJNativeAdAdapter.this.adapter == null) {
                            return;
                        }
                        if (adList != null && adList.size() > 0) {
                            Log.d(TAG, "onAdLoaded:" + adList.size());
                            // Same maximum-ECPM rule as the template branch.
                            int ecpm = 0;
                            for (ZJNativeAd ad : adList) {
                                if (ad.getECPM() >= ecpm) {
                                    ecpm = ad.getECPM();
                                }
                                // Self-rendered wrappers take only the outer adapter and the ad,
                                // with no activity.
                                adDataList.add(new ZJNativeAdData(ZJNativeAdAdapter.this.adapter, ad));
                            }
                            ZJNativeAdAdapter.this.adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(ecpm)));
                            ZJNativeAdAdapter.this.adapter.callLoadSuccess(adDataList);
                        } else {
                            ZJNativeAdAdapter.this.adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "adList is null or size be 0"));
                        }
                    }
                });
            }
        }

        private boolean isReady() {
            // Also false after destroy, once the list has been set to null.
            return adDataList != null && !adDataList.isEmpty();
        }

        private void destroy() {
            if (adDataList != null) {
                if (!adDataList.isEmpty()) {
                    // Any wrapper that is not a template wrapper is treated as a native wrapper,
                    // matching the two types that loadAds adds.
                    for (WMNativeAdData adData : adDataList) {
                        if (adData instanceof ZJExpressAdData) {
                            ((ZJExpressAdData) adData).onDestroy();
                        } else {
                            ((ZJNativeAdData) adData).onDestroy();
                        }
                    }
                    // Clearing empties the same list object that getNativeAdDataList handed out,
                    // so anyone still holding it sees no ads.
                    this.adDataList.clear();
                }
                this.adDataList = null;
            }
            this.adapter = null;
        }
    }
}
