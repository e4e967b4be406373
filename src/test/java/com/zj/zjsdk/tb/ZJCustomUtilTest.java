/*
 * Checks ZJCustomUtil's helpers: ad-size parsing, px-to-dip conversion, local-extra lookup, and
 * the mapping from host bid extras to BidSuccessInfo and BidFailedReason. The bid mappings are
 * checked as tables of input to expected output, each built on a fixed price of 500 so only the
 * extra under test varies.
 */
package com.zj.zjsdk.tb;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.zj.zjsdk.api.bid.BidFailedReason;
import com.zj.zjsdk.api.bid.BidSuccessInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

@RunWith(RobolectricTestRunner.class)
public class ZJCustomUtilTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizesAndLocalExtras() {
        // A part that doesn't parse becomes 0, so "300xabc" gives (300, 0) and null gives (0, 0).
        // At xhdpi density 2, 301 px is 150.5 dp, which comes back as 151.
        assertEquals(new Pair<>(300, 250), ZJCustomUtil.parseAdSize("300x250"));
        assertEquals(new Pair<>(300, 0), ZJCustomUtil.parseAdSize("300xabc"));
        assertEquals(new Pair<>(0, 0), ZJCustomUtil.parseAdSize(null));
        assertEquals(151, ZJCustomUtil.px2dip(RuntimeEnvironment.getApplication(), 301));
        // Only string values are returned. A non-string value under the key gives an empty string.
        assertEquals("v", ZJCustomUtil.getLocalExtra(map("k", "v"), "k"));
        assertEquals("", ZJCustomUtil.getLocalExtra(map("k", 1), "k"));
    }

    @Test
    public void winTable() {
        // A parsable loss_ecpm sets the next price, so 480 gives 480. An unparseable "x" falls
        // back to loser_ecpm, 470. With no extras at all, a 500 win gives 490.
        table("480:480 x:470", loss -> win(map("loss_ecpm", loss, "loser_ecpm", "470")).getNextPrice());
        assertEquals(490, win(null).getNextPrice());
        // Channels absent from the mapping, such as 999, give 9, the same as 9 itself.
        table("13:2 16:3 19:6 9:9 999:9 21:10", c -> win(map("loser_channel", c)).getAdnId());
    }

    @Test
    public void lossTable() {
        // Null extras give reason 102, price 500, and bid type and adn id 0. A non-null map
        // without winner_idtype gives bid type 2 instead, as loss("other", "") shows.
        BidFailedReason plain = ZJCustomUtil.buildBidFailedReason(500, null);
        assertEquals("102 500 0 0", plain.getReason() + " " + plain.getPrice() + " " + plain.getBidType() + " " + plain.getAdnId());
        // Reason 201 maps to 103, both 100 and 900 map to 201, and 1 gives the 102 that null
        // extras give.
        table("201:103 100:201 900:201 1:102", r -> loss("reason", r).getReason());
        table("0:1 1:3", t -> loss("winner_idtype", t).getBidType());
        assertEquals(2, loss("other", "").getBidType());
        table("13:2 16:3 19:6 21:4 9:9 999:9 5:10", c -> loss("winner_channel", c).getAdnId());
        // An unparseable material type such as "x" gives 9, the same as 7.
        table("1:1 2:2 3:4 4:5 5:3 6:7 7:9 x:9", m -> loss("material_type", m).getAdnMaterialType());
        table("1:1 2:0", v -> loss("is_show", v).getIsShow());
        table("1:1 2:0", v -> loss("is_click", v).getIsClick());
    }

    /** Rows "in:out": the rule gives out for in. */
    private static void table(String rows, Function<String, Integer> rule) {
        // Only the output is parsed as an int; the input reaches the rule as a string. The row
        // text is the assertion message, so a failure names its row.
        for (String row : rows.split(" ")) {
            String[] io = row.split(":");
            assertEquals(row, Integer.parseInt(io[1]), (int) rule.apply(io[0]));
        }
    }

    private static BidSuccessInfo win(Map<String, Object> extra) {
        return ZJCustomUtil.buildBidSuccessInfo(500, extra);
    }

    private static BidFailedReason loss(String key, String value) {
        return ZJCustomUtil.buildBidFailedReason(500, map(key, value));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }
}
