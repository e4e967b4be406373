// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

/** Loads one campaign for a unit with a bid token. */
public class MBBidNativeHandler extends NativeHandlerBase {

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties);
    }

    public void bidLoad(String token) {
        deliver(TextUtils.isEmpty(token) ? "bid token is empty" : null);
    }
}
