package com.inmobi.ads;

/**
 * Stand-in for InMobi's loaded-ad information.
 */
public class AdMetaInfo {
    private final String creativeId;

    public AdMetaInfo(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeID() {
        return creativeId;
    }
}
