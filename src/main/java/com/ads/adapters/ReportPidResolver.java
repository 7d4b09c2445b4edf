package com.ads.adapters;

import com.applovin.mediation.MaxAd;

import config.AdzConfig;
import utils.BiddingReportManager;

/**
 * The child placement a MAX impression's price is reported under: when bidding, the child the
 * slot's platform lists for the fill (BiddingReportManager); in a waterfall, the network's placement.
 */
public class ReportPidResolver {

    public static String getReportPid(MaxAd ad, AdzConfig adzConfig, boolean isBidding) {
        return isBidding ? BiddingReportManager.getInstance().getMaxBiddingReportPid(ad.getNetworkName(),
                ad.getNetworkPlacement(), adzConfig, ad.getAdUnitId()) : ad.getNetworkPlacement();
    }
}
