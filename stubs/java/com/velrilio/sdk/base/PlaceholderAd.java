// Stand-in for the mediation SDK (com.velrilio.sdk); it is not that SDK. Written from this project's callers.
package com.velrilio.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The stand-in's placeholder ads: one solid block with the word "Ad" that can be clicked, and a
 * close control marked "×". Nothing is fetched or drawn beyond that.
 */
public final class PlaceholderAd {

    public static final String BODY_TAG = "ad_body";
    public static final String CLOSE_TAG = "ad_close";

    private PlaceholderAd() {
    }

    public static FrameLayout create(Context context, int color, String label, int heightPx,
                                     View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout frame = new FrameLayout(context);
        TextView body = new TextView(context);
        body.setTag(BODY_TAG);
        body.setText(label);
        body.setTextColor(Color.WHITE);
        body.setTextSize(18);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(color);
        body.setOnClickListener(onClick);
        frame.addView(body, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));

        TextView close = new TextView(context);
        close.setTag(CLOSE_TAG);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(18);
        close.setBackgroundColor(Color.DKGRAY);
        int pad = dp(context, 8);
        close.setPadding(pad, 0, pad, 0);
        close.setContentDescription("close");
        close.setOnClickListener(onClose);
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /** A full-screen ad: the placeholder in a dialog that only its close control dismisses. */
    public static Dialog showDialog(Activity activity, int color, String label,
                                    View.OnClickListener onClick, View.OnClickListener onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(create(activity, color, label, dp(activity, 320), onClick, onClose));
        dialog.show();
        return dialog;
    }

    public static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
