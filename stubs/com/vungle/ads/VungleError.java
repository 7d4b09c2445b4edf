/*
 * Holds an error's code and message. In the Vungle SDK, VungleError is an Exception; in this stub
 * it is a plain object that cannot be thrown.
 */
package com.vungle.ads;

/**
 * Stand-in for the Vungle SDK's error.
 */
public class VungleError {
    private final int code;
    private final String message;

    public VungleError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }
}
