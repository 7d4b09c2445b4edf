package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's start state (its adapters' states are not read).
 */
public class InitializationStatus {
}
