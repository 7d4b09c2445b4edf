package com.vungle.ads;

/**
 * Stand-in for the Vungle SDK's interstitial listener.
 */
public interface InterstitialAdListener extends BaseAdListener {
}
