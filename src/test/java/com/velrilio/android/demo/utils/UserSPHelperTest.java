/*
 * Round-trips a string, int, boolean, float and long through UserSPHelper under Robolectric. Each
 * key must first read back its default, and after setParam it must read back the stored value.
 */
package com.velrilio.android.demo.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserSPHelperTest {

    @Test
    public void valuesComeBackWithTheirTypeOrTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        // Each row is key, value to store, default. assertEquals compares boxed objects, so each
        // value must also come back as the same wrapper type: 9L must return as a Long, not an
        // Integer.
        Object[][] cases = {{"s", "text", "d"}, {"i", 7, 0}, {"b", true, false}, {"f", 1.5f, 0f}, {"l", 9L, 0L}};
        for (Object[] c : cases) {
            assertEquals(c[2], UserSPHelper.get(context, (String) c[0], c[2]));
            UserSPHelper.setParam(context, (String) c[0], c[1]);
            assertEquals(c[1], UserSPHelper.get(context, (String) c[0], c[2]));
        }
    }
}
