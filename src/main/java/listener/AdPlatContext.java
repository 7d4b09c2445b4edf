package listener;

import com.ads.adapters.AdapterBase;

/**
 * The rewarded video's listener: adds the video's start, completion, reward and close.
 */
public interface AdPlatContext extends AdCoreListener {
    void onVideoStarted(AdapterBase adapter);

    void onVideoCompleted(AdapterBase adapter);

    void onVideoRewarded(AdapterBase adapter, String rewardName);

    void onVideoClosed(AdapterBase adapter);
}
