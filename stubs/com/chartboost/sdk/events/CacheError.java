package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's cache (load) error.
 */
public class CacheError {
    /**
     * This stub defines only two codes; the Chartboost SDK's CacheError.Code has more, such as
     * INTERNET_UNAVAILABLE.
     */
    public enum Code {
        SESSION_NOT_STARTED, NO_AD_FOUND
    }

    private final Code code;
    private final Exception exception;

    public CacheError(Code code, Exception exception) {
        this.code = code;
        this.exception = exception;
    }

    public Code getCode() {
        return code;
    }

    public Exception getException() {
        return exception;
    }
}
