/*
 * Forwards each Activity life-cycle callback to an AdActivityImplementation that is created in
 * onCreate, so the activity itself holds no ad logic. Create and resume reach the implementation
 * after the superclass call, while pause and destroy reach it before the superclass call.
 */
package com.zj.zjdsp.ad;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zj.zjdsp.ad.internal.activity.AdActivityDelegate;

/**
 * The full-screen interstitial screen. It only hands its life cycle to an AdActivityDelegate.
 */
public class AdActivity extends Activity {

    /**
     * Each method matches one callback: create to onCreate, resume to onResume, pause to onPause,
     * destroy to onDestroy and backPressed to onBackPressed.
     */
    public interface AdActivityImplementation {
        void create();

        void resume();

        void pause();

        void destroy();

        void backPressed();
    }

    /**
     * Set only in onCreate. The other callbacks rely on it being non-null, and the platform always
     * calls onCreate first.
     */
    private AdActivityImplementation implementation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every onCreate builds a new delegate bound to this instance, so a recreated activity
        // never reuses one from an earlier instance.
        implementation = new AdActivityDelegate(this);
        implementation.create();
    }

    @Override
    protected void onResume() {
        super.onResume();
        implementation.resume();
    }

    @Override
    protected void onPause() {
        // The delegate runs before super.onPause, while the activity is still resumed.
        implementation.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        implementation.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The delegate ignores back, so the platform's default (finish) is not called either.
        implementation.backPressed();
    }

    /** Locks the screen to a Configuration orientation; other values leave it as it is. */
    public static void lockOrientation(Activity activity, int orientation) {
        // Configuration orientation values and ActivityInfo screen-orientation values are separate
        // constant sets, so each accepted value is mapped rather than passed through.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
