package listener;

/**
 * The interstitial's listener.
 */
public interface AdStatusCallback extends AdCoreListener {
}
