// Stand-in for the ad network SDK (com.zj.zjsdk); it is not that SDK. Written from this project's callers.
package com.zj.zjsdk.api.v2.express;

import java.util.List;

public interface ZJNativeExpressAdLoadListener {

    void onAdLoaded(List<ZJNativeExpressAd> adList);

    void onError(int code, String msg);
}
