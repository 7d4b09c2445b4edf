package com.ironsource.mediationsdk.impressionData;

/**
 * Stand-in for IronSource's impression data listener.
 */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
