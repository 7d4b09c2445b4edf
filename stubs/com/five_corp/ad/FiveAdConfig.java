package com.five_corp.ad;

/**
 * Stand-in for the Five SDK's config: the app id.
 */
public class FiveAdConfig {
    public final String appId;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
