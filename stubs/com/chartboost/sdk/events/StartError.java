package com.chartboost.sdk.events;

/**
 * Stand-in for the Chartboost SDK's start error.
 */
public class StartError {
    private final String message;

    public StartError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "StartError: " + message;
    }
}
