package com.velrilio.android.demo.natives;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdRender;

import java.util.Arrays;
import java.util.Collections;

import xixiwenda.com.R;

/**
 * Builds a self-render native ad from its own layout: title, description, call-to-action button
 * and a close control.
 */
public class NativeAdDemoRender implements WMNativeAdRender {

    @Override
    public View createView(Context context, int adPatternType) {
        return LayoutInflater.from(context).inflate(R.layout.native_ad_demo_render, null);
    }

    @Override
    public void renderAdView(View view, WMNativeAdData adData) {
        TextView title = view.findViewById(R.id.native_ad_title);
        TextView desc = view.findViewById(R.id.native_ad_desc);
        Button cta = view.findViewById(R.id.native_ad_cta);
        title.setText(adData.getTitle());
        desc.setText(adData.getDesc());
        if (!TextUtils.isEmpty(adData.getCTAText())) {
            cta.setText(adData.getCTAText());
        }
        adData.bindViewForInteraction(view.getContext(), view, Arrays.<View>asList(title, desc),
                Collections.<View>singletonList(cta), view.findViewById(R.id.native_ad_close));
    }
}
