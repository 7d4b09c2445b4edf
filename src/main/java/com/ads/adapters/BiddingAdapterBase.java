/*
 * Gives the bidding full-screen splash adapters the shared SplashAdapterBase, with the bidding
 * config as their callback.
 */
package com.ads.adapters;

import android.content.Context;
import android.view.ViewGroup;

import config.AdSlotConfig;
import config.AdzConfig;
import listener.BidConfig;

/**
 * Base of the bidding full-screen splash adapters.
 */
public abstract class BiddingAdapterBase extends SplashAdapterBase {

    /**
     * Hands the container, context, slot, platform config and bid callback to SplashAdapterBase
     * unchanged.
     */
    public BiddingAdapterBase(ViewGroup rootView, Context ctx, AdSlotConfig adzConfig, AdzConfig adPlatConfig, BidConfig listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }
}
