// Stand-in for the native ad network SDK (com.mbridge.msdk); it is not that library. Written from this project's callers.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** A bid's answer: the token to load with, and the win or loss notice for it. */
public class BidResponsed {

    private static final List<String> SENT_NOTICES = new ArrayList<>();

    private final String bidToken;

    BidResponsed(String bidToken) {
        this.bidToken = bidToken;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        send("win " + bidToken);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        send("loss (" + code + ") " + bidToken);
    }

    /**
     * Only logs and stores the notice; the real SDK sends win and loss notices to its server.
     */
    private static void send(String notice) {
        Log.i("BidResponsed", notice);
        SENT_NOTICES.add(notice);
    }

    /** Every notice sent so far, oldest first. */
    public static List<String> getSentNotices() {
        return SENT_NOTICES;
    }
}
