// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.internal.video;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zj.zjdsp.ad.internal.view.Displayable;

import java.util.ArrayList;
import java.util.List;

/** A video ad's view: a black block that plays nothing; what it is told is kept in events. */
public class AdVideoView extends View implements Displayable {

    public final List<String> events = new ArrayList<>();

    public AdVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDisplayed() {
        events.add("displayed");
    }

    public void resume() {
        events.add("resume");
    }

    public void pause() {
        events.add("pause");
    }

    public void release() {
        events.add("release");
    }
}
