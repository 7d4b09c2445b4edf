package com.vungle.ads;

/**
 * Stand-in for the Vungle SDK's rewarded ad listener: adds the reward, which comes before the end.
 */
public interface RewardedAdListener extends BaseAdListener {
    void onAdRewarded(BaseAd ad);
}
