package com.vungle.ads;

import android.content.Context;

/**
 * Stand-in for the Vungle SDK's rewarded ad: played to its end, it rewards.
 */
public class RewardedAd extends BaseAd {

    public RewardedAd(Context context, String placementId, AdConfig adConfig) {
        super(context, placementId, adConfig);
    }

    public void setAdListener(RewardedAdListener listener) {
        adListener = listener;
    }

    @Override
    void onPlayed() {
        ((RewardedAdListener) adListener).onAdRewarded(this);
    }
}
