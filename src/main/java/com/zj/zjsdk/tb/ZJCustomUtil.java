/*
 * Converts bidding results, which arrive as string-keyed extra maps, into BidSuccessInfo and
 * BidFailedReason objects and delivers them to an IBid. It also offers small Android helpers for
 * ad sizes, display metrics and views. A static weak reference tracks the most recently resumed
 * activity. tryInitLifecycle registers lifecycle callbacks once to keep that reference current,
 * and getCurrentActivity falls back to it when the given context is not a live activity. Each
 * extra field is read in its own try block, so a malformed value only leaves that one field at its
 * default.
 */
package com.zj.zjsdk.tb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;
import com.zj.zjsdk.api.bid.IBid;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class ZJCustomUtil {

    /**
     * Written only by the lifecycle callbacks through setActivityRef. Holding the activity weakly
     * lets it be collected once it is finished.
     */
    private static WeakReference<Activity> activityRef;
    /**
     * Set to true only after registration succeeds, so a failed attempt can be retried on the next
     * call.
     */
    private static final AtomicBoolean hasInit = new AtomicBoolean(false);

    public static WeakReference getActivityRef() {
        return activityRef;
    }

    public static WeakReference setActivityRef(WeakReference activityRef) {
        ZJCustomUtil.activityRef = activityRef;
        return activityRef;
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * With a null map, only the reason code 102 and the price are set. Otherwise every field has a
     * default that is used when its key is missing or its value fails to parse.
     */
    public static BidFailedReason buildBidFailedReason(int price, Map<String, Object> extra) {

        if(extra == null) {
            return new BidFailedReason(102,price);
        }

        int reason = 102;
        try {
            // String.valueOf turns a missing key into "null", which falls through to 102. For
            // example, "201" gives 103, and "100" or "900" give 201.
            String lossReason = String.valueOf(extra.get("reason"));
            switch (lossReason) {
                case "201":
                    reason = 103;
                    break;
                case "100":
                case "900":
                    reason = 201;
                    break;
                default:
                    reason = 102;
            }
        } catch (Throwable ignore) {}

        BidFailedReason bidFailedReason = new BidFailedReason(reason,price);

        int winnerType = 0;
        try {
            // A missing key gives type 2 and "0" gives 1. Any other value, including a null stored
            // under the key, gives 3.
            if (!extra.containsKey("winner_idtype")) {
                winnerType = 2;
            } else {
                String s = String.valueOf(extra.get("winner_idtype"));
                if (s.equals("0")) {
                    winnerType = 1;
                } else {
                    winnerType = 3;
                }
            }
        } catch (Throwable ignore) {
            winnerType = 3;
        }
        bidFailedReason.setBidType(winnerType);
        int adn = 10;
        try {
            // A missing key yields the string "null", which is not empty and so reaches the
            // default 10. Unlisted channel strings also give 10.
            String winnerId = String.valueOf(extra.get("winner_channel"));
            if (!TextUtils.isEmpty(winnerId)) {
                switch (winnerId) {
                    case "13":
                        adn = 2;
                        break;
                    case "16":
                        adn = 3;
                        break;
                    case "19":
                        adn = 6;
                        break;
                    case "21":
                        adn = 4;
                        break;
                    case "9":
                    case "999":
                        adn = 9;
                        break;
                    default:
                        adn = 10;
                }
            }
        } catch (Throwable ignore) {}
        bidFailedReason.setAdnId(adn);

        try {
            // Objects.toString with a "" fallback keeps a missing value from becoming "null", so
            // setAdUserName only ever receives real text.
            String adName = Objects.toString(extra.get("ad_username"), "");
            if (!TextUtils.isEmpty(adName)) {
                bidFailedReason.setAdUserName(adName);
            }
        } catch (Throwable ignore) {}

        try {
            String adTitle = Objects.toString(extra.get("ad_title"), "");
            if (!TextUtils.isEmpty(adTitle)) {
                bidFailedReason.setAdTitle(adTitle);
            }
        } catch (Throwable ignore) {}

        int adnMaterialType = 0;
        try {
            // parseInt throws on a missing or non-numeric value, and the catch then gives 9, the
            // same as an unlisted number. For example, "3" maps to 4 and "5" maps to 3.
            String mType = String.valueOf(extra.get("material_type"));
            switch (Integer.parseInt(mType)) {
                case 1: adnMaterialType = 1; break;
                case 2: adnMaterialType = 2; break;
                case 3: adnMaterialType = 4; break;
                case 4: adnMaterialType = 5; break;
                case 5: adnMaterialType = 3; break;
                case 6: adnMaterialType = 7; break;
                default: adnMaterialType = 9;
            }
        } catch (Throwable ignore) {
            adnMaterialType = 9;
        }
        bidFailedReason.setAdnMaterialType(adnMaterialType);

        try {
            String isShow = Objects.toString(extra.get("is_show"), "");
            // Any non-empty value other than "2" counts as shown. So "1" or "0" give 1, while a
            // missing value or "2" gives 0.
            if (!TextUtils.isEmpty(isShow) && !"2".equals(isShow)) {
                bidFailedReason.setIsShow(1);
            } else {
                bidFailedReason.setIsShow(0);
            }
        } catch (Throwable ignore) {}

        try {
            String isClick = Objects.toString(extra.get("is_click"), "");
            if(!TextUtils.isEmpty(isClick) && !"2".equals(isClick)) {
                bidFailedReason.setIsClick(1);
            } else {
                bidFailedReason.setIsClick(0);
            }
        } catch (Throwable ignore) {}

        return bidFailedReason;
    }

    /**
     * The second price defaults to price minus 10, so 500 gives 490. It is replaced by loss_ecpm
     * when that parses, or else by loser_ecpm.
     */
    public static BidSuccessInfo buildBidSuccessInfo(int price, Map<String, Object> extra) {

        int next = price - 10;
        if(extra != null) {
            try {
                next = Integer.parseInt(String.valueOf(extra.get("loss_ecpm")));
            } catch (Throwable ignore) {
                try {
                    // Reached only when loss_ecpm fails to parse. If loser_ecpm also fails, next
                    // keeps its default of price minus 10.
                    next = Integer.parseInt(String.valueOf(extra.get("loser_ecpm")));
                } catch (Throwable ignore1) {}
            }
        }

        int adn = 10;
        if(extra != null) {
            try {
                // Uses the same channel mapping as the loss path, except that "21" is not listed
                // here and so gives 10.
                String loserId = String.valueOf(extra.get("loser_channel"));
                if (!TextUtils.isEmpty(loserId)) {
                    switch (loserId) {
                        case "13":
                            adn = 2;
                            break;
                        case "16":
                            adn = 3;
                            break;
                        case "19":
                            adn = 6;
                            break;
                        case "999":
                        case "9":
                            adn = 9;
                            break;
                        default:
                            adn = 10;
                    }
                }
            } catch (Throwable ignore) {}
        }

        return new BidSuccessInfo(next,3,adn);
    }

    /**
     * Prefers the given context when it is a live activity, and otherwise uses the tracked
     * activity if that is still alive. Returns null when neither qualifies, so callers must check
     * the result.
     */
    public static Activity getCurrentActivity(Context context) {
        Activity activity = null;
        if (context instanceof Activity && isActivityValid(((Activity) context))) {
            activity = (Activity) context;
        } else if (activityRef != null
                && activityRef.get() != null
                && isActivityValid(activityRef.get())) {

            activity = activityRef.get();
        }
        return activity;
    }

    /**
     * Returns "" for a null map, a missing key or a non-String value, so callers never receive
     * null.
     */
    public static String getLocalExtra(Map<String, Object> localExtra, String key) {
        String value = "";
        if (localExtra != null) {
            Object obj = localExtra.get(key);
            if (obj instanceof String) {
                value = (String) obj;
            }
        }
        return value;
    }

    public static DisplayMetrics getRealMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size, including the area taken by system bars.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    /**
     * A null bidder or an empty price drops the result without notifying anyone. A non-numeric
     * price is passed on as 0.
     */
    public static void onBiddingResult(IBid iBid, boolean result, String price, Map<String, Object> extra) {
        if(iBid == null || TextUtils.isEmpty(price)) {return;}
        int ecpm = 0;
        try { ecpm = Integer.parseInt(price);
        } catch (NumberFormatException ignore) {}

        if (result) {
            iBid.onBidSuccess(buildBidSuccessInfo(ecpm,extra));
        } else {
            iBid.onBidFailed(buildBidFailedReason(ecpm,extra));
        }
    }

    // Parses a size such as 300x250 into (width, height)
    public static Pair<Integer,Integer> parseAdSize(String adSize) {
        // Without an "x", indexOf returns -1 and substring throws, so the pair stays (0, 0). For
        // "300x250" the split is at index 3, giving 300 and 250. A bad height after a valid width
        // yields (300, 0).
        int w = 0; int h = 0;
        try {
            int index = adSize.indexOf("x");
            w = Integer.parseInt(adSize.substring(0,index));
            h = Integer.parseInt(adSize.substring(index + 1));
        } catch (Throwable ignore) {}
        return new Pair<>(w, h);
    }

    /**
     * Converts a pixel value to dip.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // A zero or negative density would make the division give infinity or the wrong sign, so
        // 1.0 is used instead.
        if (scale <= 0) {
            scale = 1.0f;
        }
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 301 px at density 2.0 gives 150.5 + 0.5, truncated to 151.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Removes the view from its parent, if it has one.
     */
    public static void removeFromViewParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        if (parent != null) {
            // The parent is cast to ViewGroup, and the catch absorbs a failed cast or a failed
            // removal.
            try {
                ((ViewGroup) parent).removeView(view);
            } catch (Throwable ignore) {}
        }
    }

    /**
     * Registration needs the Application context. Any failure is logged and leaves hasInit false,
     * so a later call tries again.
     */
    public static void tryInitLifecycle(Context context) {
        if (hasInit.get()) return;
        try {
            if (context == null) throw new NullPointerException("context == null");
            Context applicationContext = context.getApplicationContext();
            // The thrown exception sends this case to the same log path as the other failures.
            if (!(applicationContext instanceof Application))
                throw new ClassCastException("context [" + applicationContext.getClass().getName() + "]" + " can not be cast to Application");
            ((Application) applicationContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // The old reference is cleared before it is replaced, so any code still
                    // holding that WeakReference object also sees null.
                    if (getActivityRef() != null) {
                        getActivityRef().clear();
                        setActivityRef(null);
                    }
                    setActivityRef(new WeakReference<>(activity));
                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // Clears only when the stopped activity is the tracked one. When a new
                    // activity resumes before the previous one stops, the new reference survives.
                    if (getActivityRef() != null && getActivityRef().get() == activity) {
                        getActivityRef().clear();
                        setActivityRef(null);
                    }

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
            hasInit.set(true);
        } catch (Throwable throwable) {
            Log.e("ZJSDK", "init applicationContext.lifecycle error", throwable);
        }
    }
}
