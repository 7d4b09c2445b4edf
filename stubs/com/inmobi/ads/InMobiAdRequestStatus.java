package com.inmobi.ads;

/**
 * Stand-in for InMobi's load error.
 */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
