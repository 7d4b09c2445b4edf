package com.ads.adapters;

import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;

import config.AdzConfig;
import utils.AdLogger;

/**
 * Amazon's bid for a MAX rewarded ad: it joins the ad's auction only where the app runs Amazon's SDK,
 * and the app runs none ("amazon" is not among the ad settings' SDKs), so MAX's auction goes without.
 */
public class AmazonVideoManager {
    private static final AmazonVideoManager instance = new AmazonVideoManager();

    public static AmazonVideoManager getInstance() {
        return instance;
    }

    public void addMaxAmazonVideo(Context context, AdzConfig adzConfig, MaxRewardedAd rewardedAd) {
        AdLogger.LogDByDebug("AmazonVideoManager no Amazon bid for " + adzConfig.adzCode);
    }
}
