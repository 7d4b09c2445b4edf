package com.chartboost.heliumsdk.domain;

/**
 * Stand-in for the Chartboost Mediation SDK's ad error.
 */
public class ChartboostMediationAdException extends Exception {

    public ChartboostMediationAdException(String message) {
        super(message);
    }
}
