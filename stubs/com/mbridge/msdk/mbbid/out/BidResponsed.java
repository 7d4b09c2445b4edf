package com.mbridge.msdk.mbbid.out;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Mintegral's bid answer: the token a load takes and the price, the eCPM in thousandths
 * of a USD ("2500" for 2.5 USD). Its win and loss notices reach Mintegral, which records them.
 */
public class BidResponsed {
    private static final List<String> notices = new ArrayList<>();
    private final String bidToken;
    private final double ecpm;

    BidResponsed(String bidToken, double ecpm) {
        this.bidToken = bidToken;
        this.ecpm = ecpm;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return String.valueOf(ecpm * 1000);
    }

    public void sendWinNotice(Context context) {
        notices.add("win " + bidToken);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        notices.add("loss " + bidToken + " " + code);
    }

    /** The notices Mintegral received so far. */
    public static List<String> notices() {
        return new ArrayList<>(notices);
    }

    @Override
    public String toString() {
        return "BidResponsed{" + bidToken + ", " + getPrice() + "}";
    }
}
