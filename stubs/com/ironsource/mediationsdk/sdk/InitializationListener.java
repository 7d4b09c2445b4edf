package com.ironsource.mediationsdk.sdk;

/**
 * Stand-in for IronSource's start listener.
 */
public interface InitializationListener {
    void onInitializationComplete();
}
