// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame a self-render native ad's view is built into. */
public class WMNativeAdContainer extends FrameLayout {

    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
