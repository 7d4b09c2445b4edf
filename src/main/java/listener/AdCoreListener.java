package listener;

import com.ads.adapters.AdapterBase;

/**
 * What an adapter tells the ads core about its load, show and bid.
 */
public interface AdCoreListener {
    void onReceiveAdSuccess(AdapterBase adapter);

    void onReceiveAdFailed(AdapterBase adapter, String msg);

    void onShowAd(AdapterBase adapter);

    void onClickAd(AdapterBase adapter);

    void onCloseAd(AdapterBase adapter);

    /** The adapter's bid is in (its getAdPrice(), 0 for no bid). */
    void onBidPrice(AdapterBase adapter);
}
