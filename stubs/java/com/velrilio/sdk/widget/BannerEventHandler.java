// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.widget;

import android.view.View;

/** The ad a BannerViewManager renders: its texts, and the network that hears the rendered view. */
public interface BannerEventHandler {

    String getTitle();

    String getDescription();

    String getCallToAction();

    /** The rendered view whose click and showing the network tracks. */
    void registerView(View view);
}
