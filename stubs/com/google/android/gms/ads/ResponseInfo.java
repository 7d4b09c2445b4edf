package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's information on a loaded ad.
 */
public class ResponseInfo {
    private final String responseId;

    ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
