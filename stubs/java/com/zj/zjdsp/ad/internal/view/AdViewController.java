// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.internal.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.zjdsp.ad.internal.video.AdVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * One loaded ad. It shows a plain placeholder (a solid block with the word "Ad" and a close control
 * "×" that finishes the screen showing it); what it is told is kept in events.
 */
public class AdViewController {

    public AdVideoView videoView;
    public ViewGroup containerLayout;
    public final List<String> events = new ArrayList<>();

    private final Context adContext;
    private final int creativeWidth;
    private final int creativeHeight;
    private boolean dialogStyle;
    private boolean fullScreen;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;
    private Displayable displayable;

    /** A MutableContextWrapper as adContext lets the screen showing the ad become its base. */
    public AdViewController(Context adContext, int creativeWidth, int creativeHeight) {
        this.adContext = adContext;
        this.creativeWidth = creativeWidth;
        this.creativeHeight = creativeHeight;
        FrameLayout layout = new FrameLayout(adContext);
        TextView body = new TextView(adContext);
        body.setText("Ad");
        body.setTextColor(Color.WHITE);
        body.setGravity(Gravity.CENTER);
        body.setBackgroundColor(Color.rgb(0x33, 0x66, 0xCC));
        layout.addView(body, new FrameLayout.LayoutParams(-1, -1));
        TextView close = new TextView(adContext);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setContentDescription("close");
        close.setOnClickListener(v -> finishScreen(v.getContext()));
        layout.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        containerLayout = layout;
        displayable = new Displayable() {
            @Override
            public android.view.View getView() {
                return containerLayout;
            }

            @Override
            public void onDisplayed() {
                events.add("displayed");
            }
        };
    }

    private static void finishScreen(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            ((Activity) c).finish();
        }
    }

    public void destroy() {
        events.add("destroy");
    }

    public boolean isDialogStyle() {
        return dialogStyle;
    }

    public void setDialogStyle(boolean dialogStyle) {
        this.dialogStyle = dialogStyle;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public Context getAdContext() {
        return adContext;
    }

    public int getCreativeWidth() {
        return creativeWidth;
    }

    public int getCreativeHeight() {
        return creativeHeight;
    }

    /** A Configuration.ORIENTATION_* value. */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Displayable getDisplayable() {
        return displayable;
    }

    public void setDisplayable(Displayable displayable) {
        this.displayable = displayable;
    }
}
