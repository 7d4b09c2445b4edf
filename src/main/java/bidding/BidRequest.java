package bidding;

/**
 * An S2S bid request for one platform, sent to the bid server by the ads core.
 */
public class BidRequest {
    private String appId;
    private String placementId;
    private String platId;
    private String adzTag;
    private int instl;
    private String token;
    private String sdkVer;
    private String zKey;
    private int adzType;

    public BidRequest setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public BidRequest setPlacementId(String placementId) {
        this.placementId = placementId;
        return this;
    }

    /** The network's id at the bid server. */
    public BidRequest setPlatId(String platId) {
        this.platId = platId;
        return this;
    }

    /** The platform's id in the app's ad settings. */
    public BidRequest setAdzTag(String adzTag) {
        this.adzTag = adzTag;
        return this;
    }

    /** 1 for a full-screen ad, 0 for a banner. */
    public BidRequest setInstl(int instl) {
        this.instl = instl;
        return this;
    }

    public BidRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public BidRequest setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
        return this;
    }

    /** The slot's adzCode. */
    public BidRequest setzKey(String zKey) {
        this.zKey = zKey;
        return this;
    }

    public BidRequest setAdzType(int adzType) {
        this.adzType = adzType;
        return this;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getPlatId() {
        return platId;
    }

    public String getToken() {
        return token;
    }
}
