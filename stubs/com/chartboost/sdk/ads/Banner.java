package com.chartboost.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

import adnetwork.AdNetwork;

/**
 * Stand-in for the Chartboost SDK's banner (320 x 50 dp). cache loads an ad for the location: it
 * needs the started SDK; the ad network answers. show shows the cached ad (requested to show, shown,
 * impression); a tap on it is a click.
 */
public class Banner extends TextView {

    /**
     * Only STANDARD is defined in this stub; the Chartboost SDK's BannerSize also has MEDIUM and
     * LEADERBOARD.
     */
    public enum BannerSize {
        STANDARD
    }

    private final String location;
    private BannerCallback callback;
    private String adId;

    /** mediation: the mediation the banner is loaded through, null for none. */
    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Object mediation) {
        super(context);
        this.location = location;
        this.callback = callback;
        // The size and mediation arguments are ignored: this stub is always at least 320 x 50 dp,
        // whereas the Chartboost banner takes its size from the given BannerSize.
        float density = context.getResources().getDisplayMetrics().density;
        setMinWidth((int) (320 * density));
        setMinHeight((int) (50 * density));
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(50, 60, 70));
        setOnClickListener(v -> {
            if (callback != null && getText().length() > 0) {
                callback.onAdClicked(new ClickEvent(), null);
            }
        });
    }

    public void cache() {
        CacheError.Code code = Chartboost.isSdkStarted() ? null : CacheError.Code.SESSION_NOT_STARTED;
        AdNetwork.load(location, code == null ? null : "SDK not started", new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                adId = creativeId;
                if (callback != null) {
                    callback.onAdLoaded(new CacheEvent(), null);
                }
            }

            @Override
            public void failed(String error) {
                if (callback != null) {
                    callback.onAdLoaded(new CacheEvent(), new CacheError(code != null ? code : CacheError.Code.NO_AD_FOUND, new Exception(error)));
                }
            }
        });
    }

    public void show() {
        ShowEvent event = new ShowEvent(adId);
        if (adId == null) {
            callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD));
            return;
        }
        setText("Chartboost " + location);
        callback.onAdRequestedToShow(event);
        callback.onAdShown(event, null);
        callback.onImpressionRecorded(new ImpressionEvent());
    }

    public void detach() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void clearCache() {
        adId = null;
        callback = null;
    }
}
