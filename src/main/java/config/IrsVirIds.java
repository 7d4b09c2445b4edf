package config;

import gson.config.bean.local.VirIds;

/**
 * A child network of a mediation platform as its reports name it: its platform id, its network
 * (adzPlat), its unit id there (virId), and whether it bids (1).
 */
public class IrsVirIds {
    public final int bidding;
    public final int platformId;
    public final int adzPlat;
    public final String virId;

    public IrsVirIds(VirIds ids) {
        bidding = ids.getBidding();
        platformId = ids.getPlatformId();
        adzPlat = ids.getAdzPlat();
        virId = ids.getVirId();
    }
}
