package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's load error.
 */
public class LoadAdError {
    private final int code;
    private final String message;

    LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
