package com.five_corp.ad;

/**
 * Stand-in for the Five SDK's error codes.
 */
public enum FiveAdErrorCode {
    NO_AD(5),
    INVALID_STATE(8);

    public final int value;

    FiveAdErrorCode(int value) {
        this.value = value;
    }
}
