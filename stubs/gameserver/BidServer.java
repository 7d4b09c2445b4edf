package gameserver;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import bidding.BidRequest;
import bidding.BidResult;

/**
 * Stand-in for the game's S2S bid server. For each request of an auction it asks the demand its
 * operators set for the request's placement (none by default): a request with a bidding token gets
 * that demand's bid, with the ad markup to load and the win and loss notice URLs; others get no bid
 * (price 0). It answers on the main looper and records the notices it receives.
 */
public class BidServer {
    private static final Map<String, Double> demand = new ConcurrentHashMap<>();
    private static final List<String> notices = new ArrayList<>();
    private static int bids;

    /** What the operators set: the eCPM (USD) bid for placementId's ads, null for none. */
    public static void setDemand(String placementId, Double price) {
        if (price == null) {
            demand.remove(placementId);
        } else {
            demand.put(placementId, price);
        }
    }

    public static synchronized void auction(List<BidRequest> requests, Consumer<List<BidResult>> answer) {
        List<BidResult> results = new ArrayList<>();
        for (BidRequest request : requests) {
            Double price = TextUtils.isEmpty(request.getToken()) ? null : demand.get(request.getPlacementId());
            if (price == null) {
                results.add(new BidResult(0, "", "", ""));
                continue;
            }
            String bid = request.getPlacementId() + "." + (++bids);
            String url = "bidserver://%s?bid=" + bid + "&net=" + request.getPlatId() + "&price=${AUCTION_PRICE}";
            results.add(new BidResult(price, "adm:" + request.getPlacementId() + ":" + bid,
                    String.format(url, "win"), String.format(url, "loss") + "&reason=${AUCTION_LOSS}"));
        }
        new Handler(Looper.getMainLooper()).post(() -> answer.accept(results));
    }

    public static synchronized void notice(String url) {
        notices.add(url);
    }

    /** The win and loss notices received so far. */
    public static synchronized List<String> notices() {
        return new ArrayList<>(notices);
    }
}
