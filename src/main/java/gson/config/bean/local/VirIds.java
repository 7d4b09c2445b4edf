package gson.config.bean.local;

/**
 * A child network of a mediation platform in the app's ad settings: its platform id, its network
 * (adzPlat), its unit id there, and whether it bids (1).
 */
public class VirIds {
    private int bidding;
    private int platformId;
    private int adzPlat;
    private String virId;

    public int getBidding() {
        return bidding;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getAdzPlat() {
        return adzPlat;
    }

    public String getVirId() {
        return virId;
    }
}
