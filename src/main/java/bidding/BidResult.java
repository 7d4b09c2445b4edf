package bidding;

/**
 * The bid server's answer to one BidRequest: the price (eCPM in USD, 0 for no bid), the ad markup to
 * load, and the win and loss notice URLs.
 */
public class BidResult {
    private final double price;
    private final String payLoad;
    private final String nurl;
    private final String lurl;

    public BidResult(double price, String payLoad, String nurl, String lurl) {
        this.price = price;
        this.payLoad = payLoad;
        this.nurl = nurl;
        this.lurl = lurl;
    }

    public double getPrice() {
        return price;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public String getNurl() {
        return nurl;
    }

    public String getLurl() {
        return lurl;
    }
}
