package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's show error.
 */
public class ShowError {
    /**
     * Only NO_CACHED_AD is defined here, unlike the Chartboost SDK's ShowError.Code, which has
     * more, such as SESSION_NOT_STARTED.
     */
    public enum Code {
        NO_CACHED_AD(1);

        private final int errorCode;

        Code(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }

    private final Code code;

    public ShowError(Code code) {
        this.code = code;
    }

    public Code getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ShowError " + code;
    }
}
