package listener;

/**
 * The bidding splash's listener.
 */
public interface BidConfig extends AdCoreListener {
}
