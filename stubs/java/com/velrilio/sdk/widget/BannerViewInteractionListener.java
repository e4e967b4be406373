// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.widget;

import android.view.View;

import com.velrilio.sdk.base.WMAdapterError;

public interface BannerViewInteractionListener {

    void onAdClick();

    void onAdClose();

    void onAdRenderError(WMAdapterError adapterError);

    void onAdRenderSuccess(View view);

    void onAdShow();

    void onAdShowError(WMAdapterError adapterError);
}
