package com.inmobi.ads;

/**
 * Stand-in for InMobi's load error.
 */
public class InMobiAdRequestStatus {
    /**
     * InMobi's StatusCode has more values, such as NETWORK_UNREACHABLE.
     */
    public enum StatusCode {
        NO_FILL, REQUEST_INVALID
    }

    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * In this stub the code comes from the message: only the exact text "no fill" gives NO_FILL,
     * and any other message gives REQUEST_INVALID.
     */
    public StatusCode getStatusCode() {
        return "no fill".equals(message) ? StatusCode.NO_FILL : StatusCode.REQUEST_INVALID;
    }
}
