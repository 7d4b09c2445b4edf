package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's reward of a rewarded video (the adapters do not read it).
 */
public class RewardInfo {
}
