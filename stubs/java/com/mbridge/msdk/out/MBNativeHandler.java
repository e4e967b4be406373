// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** Loads one campaign for a unit without a bid. */
public class MBNativeHandler extends NativeHandlerBase {

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        super(properties);
    }

    public static Map<String, Object> getNativeProperties(String unitId, String placementId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put(UNIT_ID, unitId);
        properties.put(PLACEMENT_ID, placementId);
        return properties;
    }

    public void load() {
        deliver(TextUtils.isEmpty((String) properties.get(UNIT_ID)) ? "unitId is empty" : null);
    }
}
