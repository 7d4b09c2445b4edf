package com.five_corp.ad;

/**
 * Stand-in for the Five SDK's load listener.
 */
public interface FiveAdLoadListener {
    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdLoadError(FiveAdInterface ad, FiveAdErrorCode errorCode);
}
