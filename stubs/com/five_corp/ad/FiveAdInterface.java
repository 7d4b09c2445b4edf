package com.five_corp.ad;

/**
 * Stand-in for the Five SDK's ad.
 */
public interface FiveAdInterface {
    String getSlotId();
}
