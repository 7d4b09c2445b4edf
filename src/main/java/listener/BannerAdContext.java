package listener;

/**
 * The native banner's listener.
 */
public interface BannerAdContext extends AdCoreListener {
}
