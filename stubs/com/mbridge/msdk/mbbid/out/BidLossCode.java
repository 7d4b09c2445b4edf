package com.mbridge.msdk.mbbid.out;

/**
 * Stand-in for Mintegral's reason a bid lost.
 */
public class BidLossCode {
    private final int code;

    private BidLossCode(int code) {
        this.code = code;
    }

    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode(102);
    }

    @Override
    public String toString() {
        return String.valueOf(code);
    }
}
