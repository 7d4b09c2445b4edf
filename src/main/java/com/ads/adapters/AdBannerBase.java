package com.ads.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import config.AdzConfig;
import config.BannerAdzConfig;
import listener.AdCoreListener;

/**
 * Base of the banner adapters: rootView is the banner's container, which shows one banner at a time.
 */
public abstract class AdBannerBase extends SplashAdapterBase {

    public AdBannerBase(ViewGroup rootView, Context ctx, BannerAdzConfig adzConfig, AdzConfig adPlatConfig, AdCoreListener listener) {
        super(rootView, ctx, adzConfig, adPlatConfig, listener);
    }

    /** Shows view centred in the container. */
    public void addAdView(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addAdView(view, params);
    }

    public void addAdView(View view, ViewGroup.LayoutParams params) {
        if (rootView == null) {
            return;
        }
        rootView.removeAllViews();
        rootView.addView(view, params);
    }
}
