// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.natives;

import android.content.Context;
import android.view.View;

/** The app's view factory and binder for self-render native ads. */
public interface WMNativeAdRender {

    View createView(Context context, int adPatternType);

    void renderAdView(View view, WMNativeAdData adData);
}
