package com.applovin.mediation;

/**
 * Stand-in for AppLovin MAX's reward of a rewarded ad (the adapters do not read it).
 */
public class MaxReward {
}
