package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

import adnetwork.AdNetwork;

/**
 * Stand-in for Unity Ads' banner view. A load needs the started SDK and a placement id; the ad
 * network answers. Loaded and put in a window, it is shown; a tap is a click.
 */
public class BannerView extends TextView {

    public interface IListener {
        void onBannerLoaded(BannerView view);

        void onBannerShown(BannerView view);

        void onBannerClick(BannerView view);

        void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo);

        /**
         * This stub never calls it, unlike Unity Ads, which calls it when a click leaves the app.
         */
        void onBannerLeftApplication(BannerView view);
    }

    /** Every callback does nothing until overridden. */
    public static class Listener implements IListener {
        public void onBannerLoaded(BannerView view) {
        }

        public void onBannerShown(BannerView view) {
        }

        public void onBannerClick(BannerView view) {
        }

        public void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo) {
        }

        public void onBannerLeftApplication(BannerView view) {
        }
    }

    private final String placementId;
    private IListener listener;
    private boolean loaded;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinWidth((int) (size.getWidth() * density));
        setMinHeight((int) (size.getHeight() * density));
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onBannerClick(this);
            }
        });
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        String error = !UnityAds.isInitialized() ? "SDK not initialized"
                : placementId == null || placementId.isEmpty() ? "invalid placement id" : null;
        AdNetwork.load(placementId, error, new AdNetwork.Answer() {
            @Override
            public void filled(String creativeId) {
                loaded = true;
                // Shows the placement id as text, where Unity Ads renders the ad's creative.
                setText("Unity Ads  " + placementId);
                if (listener != null) {
                    listener.onBannerLoaded(BannerView.this);
                }
            }

            @Override
            public void failed(String message) {
                if (listener != null) {
                    listener.onBannerFailedToLoad(BannerView.this, new BannerErrorInfo(message));
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            if (loaded && listener != null) {
                listener.onBannerShown(this);
            }
        });
    }

    /**
     * Only drops the listener and detaches the view, while Unity Ads' destroy also frees the
     * loaded ad.
     */
    public void destroy() {
        listener = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
