// Stand-in for the DSP SDK (com.zj.zjdsp); it is not that SDK. Written from this project's callers.
package com.zj.zjdsp.ad.internal.view;

import android.view.View;

/** What an ad shows: its view, and a call once it is on screen. */
public interface Displayable {

    View getView();

    void onDisplayed();
}
